package com.tools.dialog.countdown.bean

import java.io.Serializable
import java.util.Calendar

/** One countdown day: its date (month from 1) and kind; id is null until it is first saved. */
class CountdownBean(
    var id: Int? = null,
    var title: String = "",
    var mYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    var mMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    var mDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
    var mIncident: String = "事件"
) : Serializable
