/*
 * Compares dotted version strings part by part, as numbers rather than text.
 */
package com.common.utils

object VersionCompare {
    /** Whether the dotted version remote is newer than local ("1.0.10" > "1.0.9"; missing parts count 0). */
    fun isUpdata(local: String, remote: String): Boolean {
        val a = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            // The shorter list is padded with 0, and the first differing part decides. With local
            // "2.1" and remote "2.0.9", index 1 gives 0 - 1 = -1, so the answer is false.
            val d = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
