/*
 * Stateless callback that pauses whatever MediaPlayerWrapper it is given.
 */
package fi.selbenix.audiobooks

private object PauseAction : Function1<MediaPlayerWrapper, Unit> {
    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        mediaPlayerWrapper.pause()
    }
}
