/*
 * Records whether the user accepted the privacy agreement, in the shared PrefsHelper store.
 */
package com.agreement.store

import com.common.utils.PrefsHelper

/** Whether the user accepted the privacy agreement. */
object AgreementStore {
    private const val KEY = "agreement_accepted"

    @JvmStatic
    fun isAgree(): Boolean = PrefsHelper.getBoolean(KEY)

    @JvmStatic
    fun saveAgreement(agree: Boolean) = PrefsHelper.set(KEY, agree)
}
