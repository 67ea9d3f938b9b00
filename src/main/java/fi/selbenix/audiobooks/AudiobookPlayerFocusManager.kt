/*
 * Wraps AudioManager focus requests for full, lasting focus on the music stream and turns the
 * platform's focus changes into Listener calls. requestAudioFocus registers the single
 * focusChangeListener and reports its result at once. Later gains and losses arrive through that
 * same listener until abandonAudioFocus unregisters it.
 */
package fi.selbenix.audiobooks

import android.content.Context
import android.media.AudioManager

/**
 * Requests and abandons the audio focus for audiobook playback and reports focus changes to the
 * listener.
 */
class AudiobookPlayerFocusManager(
    context: Context,
    private val listener: Listener
) {
    enum class LossReason {
        FOCUS,
        FOCUS_TRANSIENT,
        FOCUS_TRANSIENT_CAN_DUCK,
        PHONE_RING,
        PHONE_OFFHOOK
    }

    interface Listener {
        fun onDidGainFocus(focusGranted: Boolean)
        fun onDidLoseFocus(reason: LossReason)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Any other focus change value, such as AUDIOFOCUS_GAIN_TRANSIENT, matches no branch and is
     * ignored.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> listener.onDidGainFocus(true)
            AudioManager.AUDIOFOCUS_LOSS -> listener.onDidLoseFocus(LossReason.FOCUS)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> listener.onDidLoseFocus(LossReason.FOCUS_TRANSIENT)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener.onDidLoseFocus(LossReason.FOCUS_TRANSIENT_CAN_DUCK)
        }
    }

    /**
     * Returns whether the focus was granted; the listener hears the same answer.
     */
    fun requestAudioFocus(): Boolean {
        val granted = audioManager.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        listener.onDidGainFocus(granted)
        return granted
    }

    fun abandonAudioFocus() {
        // Passing the same listener instance lets the platform match and drop the request made in
        // requestAudioFocus.
        audioManager.abandonAudioFocus(focusChangeListener)
    }
}
