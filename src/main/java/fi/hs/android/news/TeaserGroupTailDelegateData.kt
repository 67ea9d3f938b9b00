/*
 * Data for a teaser group tail: a negative flag and id.
 */
package fi.hs.android.news

data class TeaserGroupTailDelegateData(
    val negative: Boolean,
    val id: Int
)
