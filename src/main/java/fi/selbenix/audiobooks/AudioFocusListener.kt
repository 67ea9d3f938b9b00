/*
 * Pauses the service when audio focus is lost and, after a phone call or transient loss, resumes
 * it when focus comes back. focusLossReason doubles as the focus flag: null means focus is held,
 * so each loss is handled once until a gain clears it. resumeOnFocusRegain carries whether the
 * book was playing from the loss to the next gain.
 */
package fi.selbenix.audiobooks

import android.support.v4.media.session.PlaybackStateCompat
import fi.selbenix.audiobooks.AudiobookPlayerFocusManager.LossReason
import fi.selbenix.common.Log
import fi.selbenix.common.rx.success

class AudioFocusListener(val service: AudiobookPlayerService) : AudiobookPlayerFocusManager.Listener {

    private var focusLossReason: LossReason? = null
    private val hasFocus: Boolean get() = focusLossReason == null
    private var resumeOnFocusRegain = false

    override fun onDidGainFocus(focusGranted: Boolean) {
        Log.debug { "Focus granted: $focusGranted" }
        // A gain reported with focusGranted false while focus is already held does nothing; every
        // other gain clears the loss reason.
        if (hasFocus && !focusGranted) {
            Log.debug { "Already has focus." }
            return
        }
        focusLossReason = null
        Log.debug { "Will try to resume: $resumeOnFocusRegain" }
        if (resumeOnFocusRegain) {
            // The resume flag is cleared only if play() succeeds, so a failed resume is tried
            // again on the next gain.
            if (service.play()) {
                resumeOnFocusRegain = false
            }
        }
    }

    override fun onDidLoseFocus(reason: LossReason) {
        Log.debug { "$reason" }
        if (!hasFocus) {
            Log.debug { "Not handling focus loss when we already don't have focus" }
            return
        }
        when (reason) {
            LossReason.PHONE_RING,
            LossReason.PHONE_OFFHOOK,
            LossReason.FOCUS_TRANSIENT -> {
                // The playing state is read before pausing, so only a book that was playing
                // resumes later; the flag changes only if this lookup succeeds.
                service.playbackStateInfo().success {
                    resumeOnFocusRegain = (it.state == PlaybackStateCompat.STATE_PLAYING)
                }
                service.pause(false)
            }
            // A permanent loss never resumes automatically.
            LossReason.FOCUS -> {
                resumeOnFocusRegain = false
                service.pause(true)
            }
            else -> {
                // ignore
            }
        }

        // Stored for every reason, ignored ones too, so later losses are skipped until focus is
        // gained.
        focusLossReason = reason
    }

}
