/*
 * Sends the field's text through the API at the third configured base URL and shows a toast for
 * each outcome; a success closes the screen.
 */
package com.lorvono.dialog.settings

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.ToastUtils
import com.lorvono.app.base.BaseActivity
import com.net.api.ServiceFactory
import com.rh.clear.dusting.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The user writes feedback; an empty one is refused, any other is sent to the app's server. */
class FeedbackActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.feedback_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.feedback_submit).setOnClickListener {
            val text = findViewById<EditText>(R.id.feedback_text).text.toString()
            // isBlank also refuses text made only of spaces or line breaks, so such text is never
            // sent.
            if (text.isBlank()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                send(text)
            }
        }
    }

    /** The user is thanked only when the server took the text. */
    private fun send(text: String) {
        // Runs on the main thread so the toasts and finish can touch the UI; the suspend Retrofit
        // call keeps the network work off that thread.
        CoroutineScope(Dispatchers.Main).launch {
            val taken = try {
                // Only code 200 counts; network errors, parse errors and any other code all show
                // the failure toast.
                ServiceFactory(2).getService().feedback(text).code == 200
            } catch (e: Exception) {
                false
            }
            if (taken) {
                ToastUtils.showShort("感谢您的反馈")
                finish()
            } else {
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }

    override fun initData() {}
}
