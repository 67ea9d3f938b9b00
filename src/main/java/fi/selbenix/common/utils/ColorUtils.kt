package fi.selbenix.common.utils

object ColorUtils {
    /** Swaps the red and blue channels: 0xAARRGGBB becomes 0xAABBGGRR. */
    @JvmStatic
    fun argb2abgr(argb: Int): Int =
        (argb and 0xFF00FF00.toInt()) or ((argb and 0xFF) shl 16) or ((argb shr 16) and 0xFF)
}
