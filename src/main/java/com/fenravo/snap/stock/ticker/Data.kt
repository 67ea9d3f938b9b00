/*
 * Holds one ticker entry's title and optional numeric value, plus flags derived from that value.
 */
package com.fenravo.snap.stock.ticker

import com.fenravo.android.isNull

import kotlin.math.absoluteValue

data class Data(
        val title: String,
        val value: Float?
) {
    val isUndef: Boolean = value.isNull
    /**
     * Magnitudes under 0.005 count as zero, e.g. 0.004 or -0.003; a null value gives false.
     */
    val isZero: Boolean = value?.let { it.absoluteValue < 0.005f } ?: false
    val isNegative: Boolean = value?.let { it < 0f } ?: false
}
