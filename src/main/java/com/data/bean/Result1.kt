package com.data.bean

/** The solar-term detail reply: msg is "ok" when the appkey and jieqiid were accepted. */
data class SolarTermDetailResponse(val status: Int, val msg: String?, val result: Result1)

/** One solar term's detail: date is "MM.dd". */
data class Result1(
    val jieqiid: Int,
    val name: String?,
    val date: String?,
    val jianjie: String?,
    val youlai: String?,
    val xisu: String?
)
