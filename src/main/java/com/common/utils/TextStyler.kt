/*
 * Collects segments into one spannable and writes it to the view only when create is called, so
 * nothing shows until then.
 */
package com.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a TextView's text from segments; each colour applies to the segment appended last. */
class TextStyler private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun append(segment: CharSequence): TextStyler {
        // start marks where the latest segment begins. After append("ab") and then append("cd"),
        // start is 2, so a colour set now covers only "cd".
        start = text.length
        text.append(segment)
        return this
    }

    fun setForegroundColor(color: Int): TextStyler {
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create() {
        view.text = text
    }

    companion object {
        fun with(view: TextView) = TextStyler(view)
    }
}
