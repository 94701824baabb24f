/*
 * A dialog fragment showing six fixed drawables in a grid; a tap wraps the tapped one's resource
 * id in a PictureBean for the listener. The activity and the listener live only in fields, not in
 * arguments. After the system recreates the fragment both are therefore gone, and the adapter
 * falls back to requireContext. showAllowingStateLoss uses commitAllowingStateLoss, so showing
 * works even after state has been saved.
 */
package com.jalrovia.dialog.notebook

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rh.clear.dusting.R

/** A grid of the pictures a note can carry; a tap hands the chosen one to the listener. */
class NotebookPictureDialog : DialogFragment() {

    interface OnChooseListener {
        fun checkImage(picture: PictureBean)
    }

    private var mActivity: Activity? = null
    private var onChooseListener: OnChooseListener? = null
    private val icons = listOf(
        R.drawable.notebook_picture_1, R.drawable.notebook_picture_2, R.drawable.notebook_picture_3,
        R.drawable.notebook_picture_4, R.drawable.notebook_picture_5, R.drawable.notebook_picture_6
    )

    companion object {
        fun newInstance(activity: Activity) = NotebookPictureDialog().apply { mActivity = activity }
    }

    fun setOnChooseListener(listener: OnChooseListener) {
        onChooseListener = listener
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // Skips when the fragment is already added, so a repeat call does not add it a second
        // time.
        if (isAdded) return
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_notebook_picture, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid = view.findViewById<GridView>(R.id.gv_notebook_picture)
        grid.adapter = object : ArrayAdapter<Int>(mActivity ?: requireContext(), 0, icons) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                ((convertView ?: ImageView(context)) as ImageView).apply { setImageResource(icons[position]) }
        }
        // Taps do nothing until a listener is set.
        grid.setOnItemClickListener { _, _, position, _ -> onChooseListener?.checkImage(PictureBean(icons[position])) }
    }
}
