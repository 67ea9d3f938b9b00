/*
 * Builds filtered lists of library entries for the reading list. apply picks the library entries
 * whose guid is in the reading list, orders them once, and runs one applyFilter per requested
 * Filter. It then zips the results into (filter, entries) pairs in the order the filters were
 * requested. Most filters are plain synchronous list filters. CURRENTLY_READING waits on the
 * library's position callback, and DOWNLOADED can read from all entries on disk instead.
 */
package fi.selbenix.booklibraryui.controllers

import android.annotation.SuppressLint
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookProgress
import fi.selbenix.booklibraryui.LastAccessedStore
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.common.unsafeCast
import fi.selbenix.rxjava.Single

/**
 * When readBooksListStore is null, both COMPLETED and CURRENTLY_READING give empty lists.
 */
public class LibraryFilterController(private val readingListController: ReadingListController,
                              private val lastAccessedStore: LastAccessedStore,
                              private val readBooksListStore: ReadBooksListStore?,
                              /*
                               * When true, the DOWNLOADED filter returns every fully downloaded entry on disk
                               * instead of only the downloaded entries of the reading list.
                               */
                              private val shouldGiveAllDownloadedBooks: Boolean) {

    @SuppressLint("StopShip")
    private fun applyFilter(filter: Filter,
                            readingListEntries: List<BookLibraryEntry>,
                            bookLibrary: BookLibrary
    ) : Single<List<BookLibraryEntry>> {

        when (filter) {
            Filter.ALL ->
                return Single.just(readingListEntries)

            Filter.AUDIOBOOKS ->
                return Single.just(readingListEntries.filter { it.remoteBook.hasAudiobook })

            Filter.CURRENTLY_READING ->
                return currentlyReadingBooks(bookLibrary, readingListEntries)

            Filter.EBOOKS ->
                return Single.just(readingListEntries.filter { it.remoteBook.hasEpub || it.remoteBook.hasEdition})

            // The == true check treats a null store the same as a book that is not completed, so
            // such entries are dropped.
            Filter.COMPLETED ->
                return Single.just(readingListEntries.filter { readBooksListStore?.isCompleted(it.guid) == true})

            Filter.DOWNLOADED -> {
                // With the flag set, the result ignores both reading-list membership and the
                // access-date order built in apply.
                return if (shouldGiveAllDownloadedBooks) {
                    Single.just(bookLibrary.entriesOnDisk.filter { it.isAnythingFullyDownloaded  })
                } else {
                    Single.just(readingListEntries.filter { it.isAnythingFullyDownloaded })
                }

            }

            Filter.MUSIC -> return Single.just(readingListEntries.filter { it.remoteBook.kind == MediaKind.ALBUM })

            Filter.PLAYLISTS -> return Single.just(readingListEntries.filter { it.remoteBook.kind == MediaKind.PLAYLIST })

            Filter.PODCASTS -> return Single.just(readingListEntries.filter { it.remoteBook.extraMetadata?.isPodcast == true })
        }
    }

    private fun currentlyReadingBooks(bookLibrary: BookLibrary, books: List<BookLibraryEntry>) : Single<List<BookLibraryEntry>> {
        // Returns early without querying positions, so no library callback is involved.
        val readBooksListStoreToUse = readBooksListStore ?: return Single.just(emptyList())

        // The Single succeeds only once the positions callback runs. The result keeps the input
        // order of books.
        return Single.create { emitter ->
            bookLibrary.positions(books.map { book -> book.guid }) { epubPositions, audiobookPositions ->
                val currentlyReading = books.filter { book ->
                    val isCompleted = readBooksListStoreToUse.isCompleted(book.guid)
                    val positionMarker = epubPositions[book.guid]
                    val playheadMarker = audiobookPositions[book.guid]
                    // Either marker is null when the book has no saved position of that kind.
                    val combinedProgress = BookProgress.combinedProgress(positionMarker, playheadMarker, isCompleted)

                    BookProgress.isCurrentlyReading(combinedProgress)
                }
                emitter.onSuccess(currentlyReading)
            }
        }
    }

    public fun apply(filters: List<Filter>,
                     bookLibrary: BookLibrary
    ): Single<List<Pair<Filter, List<BookLibraryEntry>>>> {
        // A null guid list is treated as an empty reading list. Every filter then yields an empty
        // list, except DOWNLOADED when all downloaded books are requested.
        val ids = readingListController.guids ?: emptyList()
        // sortedWith is stable, so the title sort breaks ties between equal access dates. For
        // example, books "A" and "B" with the same date stay in A-then-B order, while a more
        // recently accessed book comes first. Passing entry2 first gives newest-first order.
        val entries = bookLibrary.allEntries
                .filter { entry -> ids.contains(entry.guid) }
                .sortedBy { it.remoteBook.title }
                .sortedWith { entry1: BookLibraryEntry, entry2: BookLibraryEntry ->
                    compareValues(lastAccessedStore.lastAccessDate(entry2.guid), lastAccessedStore.lastAccessDate(entry1.guid))
                }

        // zip delivers the results as an array indexed like filters. unsafeCast turns each element
        // back into a list of entries.
        return Single.zip(filters.map { applyFilter(it, entries, bookLibrary) }) { filtered ->
            filters.mapIndexed { index, filter ->
                Pair(filter, unsafeCast(filtered[index]))
            }
        }
    }
}
