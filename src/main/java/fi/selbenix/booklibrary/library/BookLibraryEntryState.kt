/*
 * Maps the epub, audiobook and edition records of a library entry onto the shared BookLibraryEntry
 * download and presentation states. The functions are pure and keep no state. Their checks run in
 * order, so a missing record wins over an in-progress download, and that wins over what is on
 * disk. Edition checks look at the downloaded-editions set instead of a disk-state enum.
 */
package fi.selbenix.booklibrary.library

import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.booklibrary.Edition
import fi.selbenix.booklibrary.download.BookDownload
import fi.selbenix.editions.Editions

object BookLibraryEntryState {
    fun epubState(epub: fi.selbenix.books.Book?, gettingEpubDownloadInfo: Boolean): BookLibraryEntry.State {
        return when {
            epub == null -> BookLibraryEntry.State.NOT_CREATED
            // A non-null loadingState or a pending download-info request both count as
            // downloading, even when the disk state is DOWNLOADED.
            epub.loadingState != null || gettingEpubDownloadInfo -> BookLibraryEntry.State.DOWNLOADING
            else -> when (epub.diskState) {
                fi.selbenix.books.Book.DiskState.UNDOWNLOADED -> BookLibraryEntry.State.UNDOWNLOADED
                fi.selbenix.books.Book.DiskState.PARTIALLY_DOWNLOADED -> BookLibraryEntry.State.PARTIALLY_DOWNLOADED
                fi.selbenix.books.Book.DiskState.DOWNLOADED -> BookLibraryEntry.State.DOWNLOADED
            }
        }
    }

    fun audiobookState(audiobook: Audiobook?, gettingAudiobookDownloadInfo: Boolean): BookLibraryEntry.State {
        return when {
            audiobook == null -> BookLibraryEntry.State.NOT_CREATED
            audiobook.loadingState != null || gettingAudiobookDownloadInfo -> BookLibraryEntry.State.DOWNLOADING
            else -> when (audiobook.diskState) {
                // CREATED has no entry counterpart, so it is reported as UNDOWNLOADED.
                Audiobook.DiskState.CREATED, Audiobook.DiskState.UNDOWNLOADED -> BookLibraryEntry.State.UNDOWNLOADED
                Audiobook.DiskState.PARTIALLY_DOWNLOADED -> BookLibraryEntry.State.PARTIALLY_DOWNLOADED
                Audiobook.DiskState.DOWNLOADED -> BookLibraryEntry.State.DOWNLOADED
            }
        }
    }

    fun editionState(edition: Edition?, editions: Editions?, gettingEditionDownloadInfo: Boolean,
            bookDownload: BookDownload?): BookLibraryEntry.State {
        return when {
            // A missing Editions instance and a missing edition both give NOT_CREATED, and
            // editions is checked first.
            editions == null -> BookLibraryEntry.State.NOT_CREATED
            edition == null -> BookLibraryEntry.State.NOT_CREATED
            // Any active BookDownload overrides the downloaded check, so an edition that is
            // already downloaded but downloading again reads DOWNLOADING.
            bookDownload != null || gettingEditionDownloadInfo -> BookLibraryEntry.State.DOWNLOADING
            else -> when {
                // With no download in flight, only whether the edition uuid is in the downloaded
                // set decides between DOWNLOADED and UNDOWNLOADED, and the set is fetched again on
                // each call.
                editions.downloadedEditionsProvider.downloadedEditions().contains(edition.uuid) -> BookLibraryEntry.State.DOWNLOADED
                else -> BookLibraryEntry.State.UNDOWNLOADED
            }
        }
    }

    fun epubPresentationState(epub: fi.selbenix.books.Book?): BookLibraryEntry.PresentationState {
        // A null epub makes the subject null, which falls to the else branch and gives
        // NOT_PRESENTABLE.
        return when (epub?.presentationState) {
            fi.selbenix.books.Book.PresentationState.PRESENTABLE -> BookLibraryEntry.PresentationState.PRESENTABLE
            else -> BookLibraryEntry.PresentationState.NOT_PRESENTABLE
        }
    }

    fun audiobookPresentationState(audiobook: Audiobook?): BookLibraryEntry.PresentationState {
        return when (audiobook?.presentationState) {
            Audiobook.PresentationState.PRESENTABLE -> BookLibraryEntry.PresentationState.PRESENTABLE
            else -> BookLibraryEntry.PresentationState.NOT_PRESENTABLE
        }
    }

    fun editionPresentationState(edition: Edition?, editions: Editions?): BookLibraryEntry.PresentationState {
        return when (editions) {
            null -> BookLibraryEntry.PresentationState.NOT_PRESENTABLE
            else -> {
                // An edition counts as presentable exactly when its uuid is in the downloaded set,
                // whether or not a download is in progress.
                return when (editions.downloadedEditionsProvider.downloadedEditions().contains(edition?.uuid)) {
                    true -> BookLibraryEntry.PresentationState.PRESENTABLE
                    else -> BookLibraryEntry.PresentationState.NOT_PRESENTABLE
                }
            }
        }
    }
}
