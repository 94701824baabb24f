package com.speedtest.core

import java.util.Locale

object FormatUtils {
    class Size(val value: Double)

    /** A speed in KB/s as MB/s. */
    fun formartkbSize(kb: Long): Size = Size(kb / 1024.0)

    /** Two decimals, with a dot whatever the locale. */
    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
