package com.rh.clear.dusting.ui.web

import android.content.Context
import android.content.Intent
import com.rh.clear.dusting.ui.wb.WebActivity

/** Opens the app's web pages: an agreement by its key, or any URL. */
object WebHelper {
    interface WebLoadCallBack

    /** An agreement page ("user_agreement", "privacy_agreement" ...); type 1 reads the cached URL first. */
    @JvmStatic
    fun showWeb1(context: Context, key: String, title: String) {
        context.startActivity(
            Intent(context, WebAgreementActivity::class.java)
                .putExtra("url", key).putExtra("title", title).putExtra("type", 1)
        )
    }

    @JvmStatic
    fun showWeb2(context: Context, url: String, title: String) {
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
