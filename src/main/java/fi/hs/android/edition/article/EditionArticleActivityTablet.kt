package fi.hs.android.edition.article

/**
 * EditionArticleActivity for tablets and phones set to rotate; the manifest lets it rotate.
 */
class EditionArticleActivityTablet : EditionArticleActivity()
