package com.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment on the layout getLayoutId(): the subclass hooks set whether it can be cancelled,
 * the dim, title, gravity, offset, width (screen width times setWidthScale) and the in/out
 * animations; viewCreated runs once the view is made, dismissDialog once it is closed.
 */
abstract class CoreDialog : DialogFragment() {

    abstract override fun isCancelable(): Boolean

    abstract fun dimAmountIsZero(): Boolean

    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    abstract fun getGravity(): Int

    abstract fun dismissDialog()

    abstract fun hasTitle(): Boolean

    abstract fun animIn(): Int

    abstract fun animOut(): Int

    abstract fun getX(): Int

    abstract fun getY(): Int

    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(isCancelable())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (!hasTitle()) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /** The dialog's content view; it is there from onCreateView on. */
    override fun getView(): View = super.getView()!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout((resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes.also {
                it.gravity = getGravity()
                it.x = getX()
                it.y = getY()
                if (dimAmountIsZero()) it.dimAmount = 0f
            }
        }
        if (animIn() != 0) super.getView()?.startAnimation(AnimationUtils.loadAnimation(requireContext(), animIn()))
    }

    override fun dismiss() {
        val out = animOut()
        val v = super.getView()
        if (out == 0 || v == null) return super.dismiss()
        v.startAnimation(AnimationUtils.loadAnimation(requireContext(), out))
        v.postDelayed({ super.dismiss() }, v.animation?.duration ?: 0)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissDialog()
    }
}
