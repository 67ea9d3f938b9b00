package fi.selbenix.booklibraryui

import fi.selbenix.common.Guid

/**
 * A [BookCoverOverlayProvider] provides an overlay message for books to be shown in the
 * cover views.
 */
interface BookCoverOverlayProvider {
    /**
     * Returns an overlay text for the cover of the book with the given [guid], or null to show
     * no overlay. The [type] tells where the cover is shown, e.g. [Type.BOOK_DETAILS] for the
     * book details page.
     */
    fun overlayForBookCover(guid: Guid, type: Type): Description?

    enum class Type {
        // Names the screen showing the cover, so one book can get different overlays in different
        // places.
        FEATURED_BOOK,
        FEATURED_PODCAST,
        FEATURED_BOOK_LIST_ITEM,
        LIBRARY_LIST_ITEM,
        CATEGORY_LIST_ITEM,
        SEARCH_LIST_ITEM,
        PODCAST_LIST_ITEM,
        BOOK_DETAILS,
    }

    /**
     * Fills the title and description text views of the cover overlay.
     */
    data class Description(
        val title: String,
        val description: String,
    )
}
