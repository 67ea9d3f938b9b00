/*
 * Callback that forwards the wrapper unchanged to a held StartPlayback instance.
 */
package fi.selbenix.audiobooks

private class StartPlaybackCallback(private val startPlayback: StartPlayback) : Function1<MediaPlayerWrapper, Unit> {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        startPlayback(mediaPlayerWrapper)
    }
}
