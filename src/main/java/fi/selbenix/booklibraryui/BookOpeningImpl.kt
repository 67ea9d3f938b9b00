/*
 * Approves or denies a book open by handing the caller's current policy back to the callback
 * unchanged, and ignores the did-open notice.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.Book

class BookOpeningImpl : BookOpening {

    override fun onWillOpenBook(
        book: Book,
        currentPolicy: BookOpeningPolicy,
        callback: (policy: BookOpeningPolicy) -> Unit
    ) {
        callback(currentPolicy)
    }

    override fun onDidOpenBook(book: Book, mediaType: BookType) {
    }
}
