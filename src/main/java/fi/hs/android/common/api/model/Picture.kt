/*
 * Serializable picture contract with an id, pixel dimensions and a derived aspect ratio.
 */
package fi.hs.android.common.api.model

import java.io.Serializable

interface Picture : Serializable {
    val id: String
    val height: Int
    val width: Int
    /**
     * Height divided by width, or null when either is zero or negative. For example, height 600
     * and width 800 gives 0.75.
     */
    val ratio: Double?
        get() {
            val safeHeight = height.takeIf { it > 0 }
            val safeWidth = width.takeIf { it > 0 }
            return if (safeHeight == null || safeWidth == null) null else
                safeHeight.toDouble() / safeWidth.toDouble()
        }
}
