/*
 * Does decimal arithmetic through BigDecimal with half-up rounding. div(1, 3) gives 0.3333333333,
 * and div with v2 of 0 throws ArithmeticException. round(2.345, 2) gives 2.35, because valueOf
 * keeps the decimal text.
 */
package com.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtil {
    /** v1 / v2 to 10 decimal places. */
    fun div(v1: Int, v2: Int): Double =
        BigDecimal(v1).divide(BigDecimal(v2), 10, RoundingMode.HALF_UP).toDouble()

    /** v rounded half up to scale decimal places. */
    fun round(v: Double, scale: Int): Double = BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
