package fi.selbenix.booklibraryui

/**
 * Opens an article of the host app by its id, e.g. a review linked from a book's details.
 */
interface ArticleOpener {
    fun openArticle(id: String)
}
