package fi.selbenix.common.appconfig.n3k

/**
 * Holds one color for light appearance and one for dark; single() uses the same color for both.
 */
data class ColorVariants(
    val light: Color,
    val dark: Color
) {
    companion object {
        /** A convenience method to easily create light/dark ColorVariants with one Color */
        fun single(color: Color) =
            ColorVariants(light = color, dark = color)
    }
}
