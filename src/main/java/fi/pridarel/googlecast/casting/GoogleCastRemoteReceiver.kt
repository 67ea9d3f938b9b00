package fi.pridarel.googlecast.casting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.players.domain.PlayerStates

/**
 * Receives media button intents and forwards them to Google Cast playback.
 */
abstract class GoogleCastRemoteReceiver : BroadcastReceiver() {

    /**
     * Supplied by the concrete subclass; every handled key is routed to it.
     */
    abstract val googleCastManager: GoogleCastManager

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON == intent.action) {
            // An intent without a KeyEvent extra is ignored.
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

            // listen only for the ACTION_DOWN -event (ignore ACTION_UP)
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                DevLog.d(TAG(this), "Received media button key " + event.keyCode)
                // Key codes not listed below are ignored.
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> googleCastManager.resume()

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> googleCastManager.pause()

                    // Stop releases the cast video instead of only pausing it.
                    KeyEvent.KEYCODE_MEDIA_STOP -> googleCastManager.releaseVideo()

                    // Toggle depending on whether the player is currently trying to play
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ->
                        googleCastManager.playerState
                            .take(1) // take only the current state
                            .map { PlayerStates.tryingToPlay.contains(it) }
                            .subscribe {
                                // Because of take(1) this runs at most once per press, against the
                                // first state playerState emits.
                                if (it) googleCastManager.pause()
                                else googleCastManager.resume()
                            }
                }
            }
        }
    }
}
