/*
 * A quote reduced to its performance as a percentage.
 */
package fi.hs.android.common.api.model

interface Quote {
    val performancePercent: Float
}
