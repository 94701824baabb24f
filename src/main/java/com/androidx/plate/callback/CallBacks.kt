/*
 * Defines callbacks for plate requests: WorkCallBack's steps are no-ops, so callers override only
 * the ones they need.
 */
package com.androidx.plate.callback

/** Outcome of a plate request: onSuccess or onFail, then onFinish. */
abstract class WorkCallBack {
    open fun onSuccess() {}
    open fun onFail() {}
    open fun onFinish() {}
}

/** Answers the OAID, empty when there is none. */
fun interface OaidCallBack {
    fun onResult(oaid: String?)
}
