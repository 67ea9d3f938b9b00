/*
 * Relays e-book state changes from a Book to a BookDownload.Listener and logs each one. Loading
 * state changes become progress reports, and a loading failure becomes BookDownloadFailed, with
 * the exception only logged. Stopped and succeeded loading map to onDownloadStopped and
 * onDownloadCompleted, while disk state changes are only logged. BookDownload attaches it just
 * before starting or resuming an e-book download.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.books.Book
import fi.selbenix.common.Log

class EpubListener(val epub: Book, val listener: BookDownload.Listener) : Book.Listener {
    override fun onChangedDiskState() {
        Log.verbose({ "${epub.diskState}" })
    }

    override fun onChangedLoadingState() {
        Log.verbose({ "${epub.loadingState}" })
        listener.onDownloadProgress()
    }

    override fun onChangedPresentationState() {
        Log.verbose({ "${epub.presentationState}" })
        listener.onChangedPresentationState()
    }

    override fun onFailedLoading(error: Exception) {
        Log.error(error)
        listener.onDownloadFailed(FailureReason.BookDownloadFailed)
    }

    override fun onStoppedLoading() {
        Log.verbose(EpubStoppedLoadingMessage)
        listener.onDownloadStopped()
    }

    override fun onSucceededLoading() {
        Log.verbose(EpubSucceededLoadingMessage)
        listener.onDownloadCompleted()
    }

}
