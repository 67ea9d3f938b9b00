/*
 * Connects a MediaSessionCompat to Rx streams and tracks audio focus as a small integer state.
 * Call init first: it stores the session and AudioManager and installs MediaSessionCallback. From
 * then on, transport controls arrive as resume, pause or stop events. Call release at the end: it
 * releases the session and, if focus is held, abandons it. Focus changes become pause, resume or
 * volume events for subscribers.
 */
package fi.pridarel.googlecast.mediasession

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.MediaSessionCompat

import fi.pridarel.core.base.utils.logging.DevLog

import io.reactivex.subjects.PublishSubject

class NativeMediaManager {

    /**
     * This stays null until init runs. Calls made later use ?., so a missing AudioManager skips
     * the call without throwing.
     */
    var audioManager: AudioManager? = null

    /**
     * This is assigned only in release. The listener compares itself against it, so events from a
     * replaced listener are ignored.
     */
    lateinit var latestAudioFocusListener: AudioManager.OnAudioFocusChangeListener

    /**
     * Calling release before init throws UninitializedPropertyAccessException here.
     */
    lateinit var mediaSession: MediaSessionCompat

    val mediaSessionResumeEvents = PublishSubject.create<Unit>()
    val mediaSessionPauseEvents = PublishSubject.create<Unit>()
    val mediaSessionStopEvents = PublishSubject.create<Unit>()

    /**
     * This emits 0.1 while ducking and 1.0 otherwise.
     */
    val audioFocusSetVolumeEvents = PublishSubject.create<Float>()

    private val TAG = "NativeMediaManager"

    // Focus state: 1 = no focus, 2 = no full focus but may duck, 3 = focused
    var audioFocus = 1

    /**
     * Takes the service's media session: its transport controls come back as the media session
     * events.
     */
    fun init(context: Context, mediaSession: MediaSessionCompat) {
        this.mediaSession = mediaSession
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        mediaSession.setCallback(MediaSessionCallback(this))
        mediaSession.isActive = true
    }

    fun release() {

        DevLog.d(TAG, "Release")

        mediaSession.release()

        // Abandon audio focus:
        DevLog.d(TAG, "giving up audio focus")

        if (audioFocus == 3) {
            // A new listener replaces the previous one each time, which makes the identity check
            // below drop callbacks sent to older instances.
            latestAudioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
                override fun onAudioFocusChange(focusChange: Int) {
                    if (this != latestAudioFocusListener) return

                    when(focusChange) {
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            DevLog.d(TAG, "lost audio focus, can duck")
                            audioFocus = 2
                        }

                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                            DevLog.d(TAG, "lost audio focus")
                            audioFocus = 1
                        }
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            DevLog.d(TAG, "gained audio focus")
                            audioFocus = 3
                            mediaSessionResumeEvents.onNext(Unit)
                        }
                    }

                    // This runs after every handled change, and also after unlisted codes, which
                    // keep the current state. For example, AUDIOFOCUS_GAIN sets 3, emits resume
                    // and then sends volume 1.0. AUDIOFOCUS_LOSS_TRANSIENT sets 1 and emits pause.
                    if (audioFocus == 1) {
                        DevLog.d(TAG, "has no focus and hence will pause()")
                        mediaSessionPauseEvents.onNext(Unit)

                    } else if (audioFocus == 2) {
                        DevLog.d(TAG, "playing with ducked volume because we don't have full focus")

                        audioFocusSetVolumeEvents.onNext(.1f)

                    } else {
                        audioFocusSetVolumeEvents.onNext(1.0f)
                    }
                }
            }

            // The result is null when audioManager is null. Null never equals
            // AUDIOFOCUS_REQUEST_GRANTED, so audioFocus stays 3.
            val result = audioManager?.abandonAudioFocus(latestAudioFocusListener)
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                audioFocus = 1
                DevLog.d(TAG, "gave up audio focus")
            }
        }
    }

}
