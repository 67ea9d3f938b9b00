package fi.hs.android.common.api.model

/**
 * An embedded web page of the given size; width and height may be unknown.
 */
interface IFrame {
    val src: String
    val width: Int?
    val height: Int?

    /**
     * Height over width, or null when either side is unknown or not positive.
     */
    val ratio: Double?
        get() {
            val safeHeight = height?.takeIf { it > 0 } ?: return null
            val safeWidth = width?.takeIf { it > 0 } ?: return null
            return safeHeight.toDouble() / safeWidth.toDouble()
        }
}
