package fi.selbenix.common

/**
 * A width and height in whole pixels.
 */
data class IntSize(@JvmField val width: Int, @JvmField val height: Int) {
    fun equals(width: Int, height: Int): Boolean = this.width == width && this.height == height
}
