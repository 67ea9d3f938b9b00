/*
 * Forwards the media session's pause, play and stop callbacks as Unit events on the matching
 * NativeMediaManager subjects, with play going to the resume stream.
 */
package fi.pridarel.googlecast.mediasession

import android.support.v4.media.session.MediaSessionCompat

class MediaSessionCallback(private val manager: NativeMediaManager) : MediaSessionCompat.Callback() {

    override fun onPause() {
        manager.mediaSessionPauseEvents.onNext(Unit)
    }

    override fun onPlay() {
        manager.mediaSessionResumeEvents.onNext(Unit)
    }

    override fun onStop() {
        manager.mediaSessionStopEvents.onNext(Unit)
    }

}
