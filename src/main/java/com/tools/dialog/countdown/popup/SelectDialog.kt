package com.tools.dialog.countdown.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.rh.clear.dusting.R

/** Asks before a countdown day is deleted; the delete button calls the listener. */
class SelectDialog(activity: Activity) : Dialog(activity) {
    private var listener: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun delete()
    }

    fun setOnSelectClickListence(listener: OnSelectClickListence) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_countdown_select)
        findViewById<TextView>(R.id.tv_countdown_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_countdown_delete).setOnClickListener {
            dismiss()
            listener?.delete()
        }
    }
}
