/*
 * A two-dimensional point given by double x and y values.
 */
package fi.selbenix.common.appconfig.n3k

data class GradientPoint(
    val x: Double,
    val y: Double,
)
