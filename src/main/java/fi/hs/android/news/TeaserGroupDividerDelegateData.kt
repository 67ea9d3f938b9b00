/*
 * Data for a teaser group divider: negative and highlight flags.
 */
package fi.hs.android.news

data class TeaserGroupDividerDelegateData(
    val negative: Boolean,
    val highlight: Boolean
)
