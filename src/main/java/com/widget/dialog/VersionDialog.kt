package com.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.rh.clear.dusting.R

/** A newer version: its notes and the download; a must-update can't be put off. */
class VersionDialog(
    context: Context, val version: String, val body: String, val downloadUrl: String, val mustUpdate: Boolean
) : TextDialog(context) {

    override fun init() {
        setCancelable(!mustUpdate)
        setTexts("发现新版本 V$version", body, "立即更新", "以后再说") {
            mcontext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) dismiss()
        }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).visibility = if (mustUpdate) View.GONE else View.VISIBLE
    }
}
