package fi.hs.android.article

/**
 * How an article's top meets the toolbar: spaced below it, directly under it, or under a
 * transparent toolbar.
 */
enum class ArticleTopStyle {
    SPACE,
    NO_SPACE,
    TRANSPARENT,
}
