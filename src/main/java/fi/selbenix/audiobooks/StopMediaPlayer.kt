/*
 * Function object that calls stop on the media player wrapper it receives.
 */
package fi.selbenix.audiobooks

internal object StopMediaPlayer : (MediaPlayerWrapper) -> Unit {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) = mediaPlayerWrapper.stop()
}
