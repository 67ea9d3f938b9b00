package fi.hs.android.common.api.model

/**
 * Where a teaser or ticker leads.
 */
sealed class Target {
    data class ArticleId(val articleId: String) : Target()
    data class Url(val url: String) : Target()
}
