/*
 * Builds one composition item from a member by resolving its linked book and named book list
 * through the library. Colors are parsed from hex strings, and Item derives its display type from
 * which fields end up set.
 */
package fi.selbenix.booklibraryui.viewmodel

import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.extensions.bookList
import fi.selbenix.booklibraryui.extensions.hexToArgbInt
import fi.selbenix.common.extensions.ifNotNullOrBlank

internal fun itemFromMember(
    member: CompositionMember,
    bookLibrary: BookLibrary,
    isPodcastItemEnabled: Boolean,
): CompositionViewModel.Item? {
    // bookId takes precedence, and playlistId is used only when bookId is null.
    val linkedBookId = member.bookId ?: member.playlistId
    val bookList = bookLibrary.bookList(member.bookListName)

    // An id whose book can't be found still yields an item, with book null.
    if (linkedBookId == null && bookList == null) {
        return null
    }

    val book: BookLibraryEntry? = linkedBookId?.let { id -> bookLibrary.book(id) }
    // For HORIZONTAL members the list title is the member's own title, otherwise the list name.
    val title = if (member.style == CompositionMember.Style.HORIZONTAL) member.title else member.bookListName
    val description: String? =
        if (book == null) {
            member.description
        } else {
            // Fall back to the remote book's description when the member has none
            member.description.ifNotNullOrBlank() ?: book.remoteBook.description
        }
    val imageUrl = member.imageUrl
    val color = member.color?.hexToArgbInt

    // A blank textColor is treated as absent before parsing, whereas color is parsed whenever it
    // is non-null.
    return CompositionViewModel.Item(
        title = member.title,
        bookListTitle = title,
        description = description,
        imageUrl = imageUrl,
        color = color,
        textColor = member.textColor.takeIf { !it.isNullOrBlank() }?.hexToArgbInt,
        bookList = bookList,
        book = book,
        style = member.style,
        linkIcon = member.linkIcon,
        isPodcastItemEnabled = isPodcastItemEnabled,
    )
}
