package fi.hs.android.article

/**
 * ArticleActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class ArticleActivityPortrait : ArticleActivity()
