/*
 * Holds a list of recommendations as one data value.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.recommendations.Recommendations

data class CachedRecommendations(
    val recommendations: List<Recommendations>
)
