/*
 * Formats byte counts for display and reads file change times. split divides by 1024 until the
 * value is below 1024 or TB is reached. Numbers always use a decimal point, because Locale.US is
 * fixed.
 */
package com.app.file

import com.rh.clear.dusting.utils.DateUtils
import java.io.File
import java.util.Date
import java.util.Locale

/** Sizes in bytes shown as number and unit (B, KB, MB, GB, TB), and file dates. */
object FileSizeUtil {
    /** File type of installer packages, as asked of FileManager.getFilesByType. */
    const val TYPE_APK = 1

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    private fun split(size: Long): Pair<String, String> {
        // Zero or negative sizes give "0" and "B".
        if (size <= 0) return "0" to "B"
        var value = size.toDouble()
        var unit = 0
        // 1536 gives 1.5 after one division, which becomes "1.50" "KB". 2^50 bytes stops at TB as
        // "1024.00".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Plain bytes stay a whole number: 500 gives "500".
        val number = if (unit == 0) size.toString() else String.format(Locale.US, "%.2f", value)
        return number to units[unit]
    }

    /**
     * No space is inserted: "1.50KB".
     */
    fun formetFileSize(size: Long): String = split(size).let { it.first + it.second }

    fun formetFileSizeOnlyNumber(size: Long): String = split(size).first

    fun formetFileSizeOnlyUnit(size: Long): String = split(size).second

    /** The size in MB as a plain number, e.g. "12.50". */
    fun formetFileSizeMb(size: Long): String = String.format(Locale.US, "%.2f", size / 1048576.0)

    /**
     * A missing file has lastModified 0, so it shows the epoch in local time.
     */
    fun getModifiedTime(file: File): String = DateUtils.toLocaleString(Date(file.lastModified()), "yyyy-MM-dd HH:mm")
}
