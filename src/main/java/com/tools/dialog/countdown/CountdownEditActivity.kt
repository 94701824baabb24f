package com.tools.dialog.countdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.common.utils.ToastUtils
import com.lorvono.app.base.BaseActivity
import com.rh.clear.dusting.R
import com.tools.dialog.countdown.bean.CountdownBean
import com.tools.dialog.countdown.data.CountdownRepository

/** Edits a countdown day's title, date and kind, and saves it into the repository. */
class CountdownEditActivity : BaseActivity() {
    private lateinit var bean: CountdownBean

    companion object {
        private const val EXTRA_BEAN = "bean"

        fun actionStart(activity: Activity, bean: CountdownBean) {
            activity.startActivity(Intent(activity, CountdownEditActivity::class.java).putExtra(EXTRA_BEAN, bean))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_countdown_edit

    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? CountdownBean ?: CountdownBean()
        findViewById<EditText>(R.id.et_countdown_title).setText(bean.title)
        findViewById<DatePicker>(R.id.dp_countdown_date).updateDate(bean.mYear, bean.mMonth - 1, bean.mDay)
        val kinds = findViewById<RadioGroup>(R.id.rg_countdown_kind)
        for (i in 0 until kinds.childCount) {
            val button = kinds.getChildAt(i) as RadioButton
            if (button.text.toString() == bean.mIncident) button.isChecked = true
        }
        findViewById<TextView>(R.id.tv_countdown_save).setOnClickListener { save() }
    }

    override fun initData() {}

    private fun save() {
        val title = findViewById<EditText>(R.id.et_countdown_title).text.toString().trim()
        if (title.isEmpty()) {
            ToastUtils.showShort(getString(R.string.countdown_title_empty))
            return
        }
        val date = findViewById<DatePicker>(R.id.dp_countdown_date)
        val kinds = findViewById<RadioGroup>(R.id.rg_countdown_kind)
        bean.title = title
        bean.mYear = date.year
        bean.mMonth = date.month + 1
        bean.mDay = date.dayOfMonth
        bean.mIncident = findViewById<RadioButton>(kinds.checkedRadioButtonId).text.toString()
        CountdownRepository.saveCountdown(bean)
        finish()
    }
}
