/*
 * Function object that calls release on the media player wrapper it receives.
 */
package fi.selbenix.audiobooks

internal object ReleaseMediaPlayer : (MediaPlayerWrapper) -> Unit {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) = mediaPlayerWrapper.release()
}
