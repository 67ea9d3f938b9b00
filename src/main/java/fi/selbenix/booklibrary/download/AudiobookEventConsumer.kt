/*
 * Turns each audiobook event into a BookDownload.Listener callback and logs it along the way. Disk
 * state changes are only logged. Loading progress, success, stop and failure map directly onto the
 * listener. A presentation state change is always forwarded, and it also counts as completion when
 * the download was asked to fetch only what is needed for presentation.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.audiobooks.Audiobook.Event
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.common.Log
import fi.selbenix.rxjava.functions.Consumer

internal class AudiobookEventConsumer(
    val download: BookDownload,
    val audiobook: Audiobook,
    val listener: BookDownload.Listener
) : Consumer<Event> {
    override fun accept(t: Event) {
        when (t) {
            is Event.DiskStateChanged       -> Log.verbose(DiskStateChangedMessage(this))
            is Event.PresentationStateChanged -> {
                Log.verbose(PresentationStateChangedMessage(this))
                listener.onChangedPresentationState()
                // With downloadFullAudiobook false, BookDownload starts no content download, so
                // reaching PRESENTABLE is the only point where the listener hears that the item is
                // ready.
                if (!download.downloadFullAudiobook &&
                    audiobook.presentationState == Audiobook.PresentationState.PRESENTABLE
                ) {
                    listener.onDownloadCompleted()
                }
            }
            is Event.LoadingStateChanged    -> {
                Log.verbose(LoadingStateChangedMessage(this))
                listener.onDownloadProgress()
            }
            is Event.LoadingSucceeded       -> {
                Log.verbose(LoadingSucceededMessage)
                listener.onDownloadCompleted()
            }
            is Event.LoadingStopped         -> {
                Log.verbose(LoadingStoppedMessage)
                listener.onDownloadStopped()
            }
            is Event.LoadingFailed          -> {
                // The exception itself is only logged; the listener receives the generic
                // BookDownloadFailed reason without it.
                Log.error(t.error)
                listener.onDownloadFailed(FailureReason.BookDownloadFailed)
            }
        }
    }

}
