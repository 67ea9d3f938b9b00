/*
 * Holds the fields shared by articles and links, plus paywall flags derived from paidType.
 */
package fi.hs.android.common.api.model

import fi.hs.android.common.api.ArticleId

interface ArticleBase : SectionThemeHolder {
    val articleId: ArticleId
    val date: Long
    val id: String
    val mainHeader: String
    val paidType: String?
    val showPaywall: Boolean
    /**
     * True when paidType is null or contains "metered". For example, null and "metered-x" give
     * true, and "paid" gives false.
     */
    val softPaywall: Boolean get() = paidType?.contains("metered") != false
    val storyLogo: String?

    val showDiamond: Boolean get() = paidType?.contains("paid") == true && paidType != "paid-no-indicator"
}
