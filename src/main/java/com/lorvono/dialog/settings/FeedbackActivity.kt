package com.lorvono.dialog.settings

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.ToastUtils
import com.lorvono.app.base.BaseActivity
import com.rh.clear.dusting.R

/** The user writes feedback; an empty one is refused. */
class FeedbackActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.feedback_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.feedback_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.feedback_text).text.isBlank()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                ToastUtils.showShort("感谢您的反馈")
                finish()
            }
        }
    }

    override fun initData() {}
}
