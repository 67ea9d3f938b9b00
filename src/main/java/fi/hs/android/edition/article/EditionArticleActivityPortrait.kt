package fi.hs.android.edition.article

/**
 * EditionArticleActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class EditionArticleActivityPortrait : EditionArticleActivity()
