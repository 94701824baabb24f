/*
 * Gson targets for the solar-term list reply; selector is the only mutable field and starts as
 * false.
 */
package com.model.bean

/** The solar-term list reply: msg is "ok" when the appkey was accepted. */
data class SolarTermResponse(val status: Int, val msg: String?, val result: SolarTermResult)

data class SolarTermResult(val year: String?, val list: List<list>)

/** One solar term: time is "yyyy-MM-dd HH:mm:ss"; selector marks the row the user picked. */
data class list(val jieqiid: Int, val name: String?, val time: String?, var selector: Boolean = false)
