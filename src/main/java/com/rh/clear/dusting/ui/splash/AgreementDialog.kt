/*
 * Builds the agreement text with two tappable spans inside a dialog that cannot be cancelled, so
 * the user must pick agree or decline. Tapping a span sets a flag in the key-value store and opens
 * that agreement as a web page. Each button dismisses the dialog before calling back, so the
 * callback can show something new without this dialog in the way.
 */
package com.rh.clear.dusting.ui.splash

import android.animation.AnimatorSet
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.common.utils.PrefsHelper
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.web.WebHelper
import com.widget.dialog.BaseDialog

/** The first-start agreement: links to the user and privacy agreements, agree or decline. */
class AgreementDialog(private val activity: Activity, private val callBack: AgreementCallBack) : BaseDialog(activity) {

    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

    override fun getContentViewId(): Int = R.layout.dialog_agreement

    override fun setWidthScale(): Float = 0.85f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // Back presses and outside taps are blocked, so only the two buttons close the dialog.
        setCancelable(false)
        val text = activity.getString(R.string.agreement_message)
        val span = SpannableString(text)
        link(span, text, "《用户协议》", "user_agreement")
        link(span, text, "《隐私政策》", "privacy_agreement")
        findViewById<TextView>(R.id.agreement_message).apply {
            this.text = span
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<View>(R.id.agreement_agree).setOnClickListener {
            dismiss()
            callBack.onAgree()
        }
        findViewById<View>(R.id.agreement_decline).setOnClickListener {
            dismiss()
            callBack.onDelay()
        }
    }

    /** Opening an agreement from here is remembered, so the agree click is reported once consent is given. */
    private fun link(span: SpannableString, text: String, label: String, key: String) {
        // The message must contain the label exactly. If indexOf returns -1, setSpan gets a
        // negative start and throws.
        val start = text.indexOf(label)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrefsHelper.set("agreementDialogIsClick", true)
                // The page title is the label with its corner brackets trimmed from both ends.
                WebHelper.showWeb1(activity, key, label.trim('《', '》'))
            }
        }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        @JvmStatic
        fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) = AgreementDialog(activity, callBack).show()
    }
}
