/*
 * Runs a cast playback control service that hands its control actions and state streams to the
 * injected GoogleCastManager. The base class owns the media session and the notification, and this
 * subclass supplies the notification helper together with the ad, content, player-state and
 * progress streams. Pause, resume, seek and stop are passed on to the manager. Toggling reads the
 * current player state once, then either pauses or resumes and updates the media session state
 * directly. The service is signalled to stop whenever the manager reports it is inactive.
 */
package fi.hs.android.video.casting

import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PAUSE
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY
import fi.hs.android.video.NotificationHelper
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.service.PlaybackNotificationHelper
import fi.pridarel.googlecast.service.PlayerControlService
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import org.koin.android.ext.android.inject

class SnapPlayerControlService : PlayerControlService() {

    private val googleCastManagerInstance by inject<GoogleCastManager>()

    override fun createNotificationHelper(): PlaybackNotificationHelper {
        // The helper gets the cast manager, this service and the base class's native media
        // manager.
        return NotificationHelper(googleCastManager, this, nativeMediaManager)
    }

    /**
     * Both streams come from behavior subjects, so a new subscriber at once receives the latest ad
     * or content.
     */
    override val currentAd: Observable<Ad> get() = googleCastManager.ad.behaviorSubject

    override val currentContent: Observable<MediaXml> get() = googleCastManager.mediaXml.behaviorSubject

    override val googleCastManager get() = googleCastManagerInstance

    /**
     * With null, no bitmap is supplied for the lock screen.
     */
    override val lockScreenBitmap: Bitmap? = null

    override val playerState: Observable<PlayerState> get() = googleCastManager.playerState

    override val progressState: Observable<Progress> get() = googleCastManager.progressState

    override fun onCreate() {
        super.onCreate()
        // GoogleCastManager is initialized once at module start (VideoModuleStart); the base
        // class sets up the media session.
    }

    override fun pause() {
        googleCastManager.pause()
    }

    override fun resume() {
        googleCastManager.resume()
    }

    override fun seekDelta(time: Int) {
        googleCastManager.seekDelta(time)
    }

    override fun setVolume(volume: Float) {
        // Volume changes only log an error and change nothing.
        DevLog.e(googleCastManager.javaClass.simpleName, "Set volume not implemented!")
    }

    /**
     * Emits Unit each time isActive emits false and stays silent for true.
     */
    override fun shouldStopService(): Observable<Unit> {
        return googleCastManager.isActive
            .filter { !it }
            .map { }
    }

    override fun stop() {
        super.stop()
        // The superclass stop runs first, and only after it is the manager's video released.
        googleCastManager.releaseVideo()
    }

    override fun toggleResumePause() {
        // take(1) reads just the current state, so one toggle acts once even though the state
        // stream keeps emitting.
        playerState
            .map {
                // Any state listed in tryingToPlay counts as playing, and the toggle then pauses.
                PlayerStates.tryingToPlay.contains(it)
            }
            .take(1)
            .subscribe(
                { isActive ->
                    if (isActive) {
                        // localPlayer is playing => pause
                        pause()
                        // The media session is updated here by hand with the matching action, so
                        // its state follows the toggle.
                        notifyChange(ACTION_PAUSE)
                    } else {
                        // localPlayer is paused => resume
                        resume()
                        notifyChange(ACTION_PLAY)
                    }
                }
            )
            .also { unsubscribeOnDestroy(it) }
    }

    /**
     * Tells the media session whether playback is now paused or playing.
     */
    private fun notifyChange(action: Long) {
        // Every action other than ACTION_PAUSE maps to playing, so ACTION_PLAY gives
        // STATE_PLAYING.
        val state = if (action == ACTION_PAUSE) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_PLAYING
        // Both play and pause are always listed as available, with the position unknown and a
        // speed of 1.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTION_PLAY or ACTION_PAUSE)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build()
        )
    }

    /**
     * Swallows every exception from unregistering; on Android this includes the
     * IllegalArgumentException thrown for a receiver that is not registered.
     */
    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            super.unregisterReceiver(receiver)
        } catch (ignored : Exception) {
            // No need to log this exception
        }
    }
}
