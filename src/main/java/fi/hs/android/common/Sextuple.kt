/*
 * Generic immutable holder that groups six values of any types.
 */
package fi.hs.android.common

data class Sextuple<A, B, C, D, E, F>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
)
