/*
 * Reads string resources through PlateContextUtils and checks for empty strings.
 */
package com.androidx.utils

object PlateStringUtils {
    @JvmStatic
    fun getString(resId: Int): String = PlateContextUtils.getContext().getString(resId)

    @JvmStatic
    fun isEmpty(s: String?) = s.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(s: String?) = !s.isNullOrEmpty()

    /** Also rejects the text "null". */
    @JvmStatic
    fun isNotEmptyOrNull(s: String?) = isNotEmpty(s) && s != "null"
}
