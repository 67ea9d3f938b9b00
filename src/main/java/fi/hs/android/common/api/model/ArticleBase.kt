package fi.hs.android.common.api.model

import fi.hs.android.common.api.ArticleId

interface ArticleBase : SectionThemeHolder {
    val articleId: ArticleId
    val date: Long
    val id: String
    val mainHeader: String
    val paidType: String?
    val showPaywall: Boolean
    val softPaywall: Boolean
    val storyLogo: String

    /**
     * True when paidType contains "paid", except the exact value "paid-no-indicator". A null
     * paidType gives false.
     */
    val showDiamond: Boolean get() = paidType?.contains("paid") == true && paidType != "paid-no-indicator"
}
