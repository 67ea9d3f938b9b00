package fi.selbenix.common.appconfig.n3k

/**
 * A linear gradient from start to end through the given color stops.
 */
data class ParsedGradient(
    val start: GradientPoint,
    val end: GradientPoint,
    val colors: List<GradientColor>,
)
