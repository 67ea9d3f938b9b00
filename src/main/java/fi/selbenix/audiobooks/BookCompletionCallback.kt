/*
 * Adapts a listener into a MediaPlayerWrapper callback that ignores the wrapper and calls
 * onBookDidComplete, doing nothing when the listener is null.
 */
package fi.selbenix.audiobooks

import fi.selbenix.audiobooks.AudiobookAudioPlayer.Listener

private class BookCompletionCallback(private val listener: Listener?) : Function1<MediaPlayerWrapper, Unit> {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        listener?.onBookDidComplete()
    }
}
