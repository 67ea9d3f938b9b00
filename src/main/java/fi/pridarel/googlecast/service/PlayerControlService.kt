/*
 * Runs a foreground Android service that ties a media session, a playback notification, media keys
 * and notification broadcasts to the player controls that subclasses implement. onCreate builds
 * the MediaSessionCompat, hands it to NativeMediaManager, goes foreground and subscribes to the
 * subclass streams and to session events, routing each to resume(), pause(), stop() or
 * setVolume(). Media-button intents arrive through onStartCommand and pass through the
 * mediaKeyPressed subject before reaching the same controls. stop() and onDestroy() release the
 * media manager and unregister the broadcast receivers; every subscription is handed to
 * unsubscribeOnDestroy.
 */
package fi.pridarel.googlecast.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import fi.pridarel.core.base.rx2.RxService
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.googlecast.R
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.mediasession.EventReceiverManager
import fi.pridarel.googlecast.mediasession.NativeMediaManager
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

abstract class PlayerControlService : RxService() {
    /**
     * Called once in onCreate. Its result must exist before startForegroundWithEmptyNotification
     * runs, because that method reads the notification id and the empty notification from it.
     */
    abstract fun createNotificationHelper(): PlaybackNotificationHelper

    /** In milliseconds, how much to seek on ff/rew. */
    val seekDeltaAmountMs = 15000

    val nativeMediaManager = NativeMediaManager()
    lateinit var notificationHelper: PlaybackNotificationHelper
    /**
     * Built when the service object is constructed, so its receivers exist before onCreate
     * registers them.
     */
    private val eventReceiverManager = EventReceiverManager(this)

    abstract val currentContent: Observable<MediaXml>
    abstract val currentAd: Observable<Ad>
    abstract val progressState: Observable<Progress>

    abstract val playerState: Observable<PlayerState>

    abstract fun resume()
    abstract fun pause()
    abstract fun toggleResumePause()
    abstract fun seekDelta(delta: Int)

    abstract fun setVolume(volume: Float)

    abstract val googleCastManager: GoogleCastManager

    /**
     * Any emission from this stream makes the service call stop().
     */
    abstract fun shouldStopService(): Observable<Unit>

    /**
     * Returns a plain Binder with no methods, so bound clients get nothing to call on the service.
     */
    override fun onBind(intent: Intent): IBinder {
        return object : Binder() {}
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered. This override logs that case instead, so unregistering the same receiver again
     * does not crash.
     */
    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            super.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            DevLog.v(TAG, "Receiver was not registered")
        }
    }

    lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        // Names this service class as the media-button receiver component for the session.
        val mediaButtonReceiver = ComponentName(packageName, javaClass.name)
        mediaSession = MediaSessionCompat(this, TAG, mediaButtonReceiver, null)
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)

        nativeMediaManager.init(this, mediaSession)
        // These two lines must stay in this order, because the foreground call dereferences the
        // lateinit notificationHelper.
        notificationHelper = createNotificationHelper()
        startForegroundWithEmptyNotification() // Start the service in foreground immediately

        // For each content item, switchMap re-emits that content every time the player state
        // changes. The 100 ms debounce then folds a burst into a single notification update. For
        // example, three state changes within 50 ms give one update 100 ms after the last of them.
        // Errors go to the cast manager.
        unsubscribeOnDestroy(
                currentContent
                        .subscribeOn(Schedulers.io())
                        .switchMap { content ->
                            playerState.map { content }
                        }
                        .debounce(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ content ->
                            notificationHelper.updateNotification(this, content)
                        }, { googleCastManager.handleError(it) })
        )

        // Only logs each content item and any error.
        unsubscribeOnDestroy(
                currentContent
                        .subscribeOn(Schedulers.io())
                        .subscribe({ content ->
                            DevLog.d(TAG, "Current content $content")
                        }, { error ->
                            DevLog.d(TAG, "Current content failed: $error")
                        })
        )

        unsubscribeOnDestroy(
                shouldStopService()
                        .subscribe({
                            stop()
                        }, Functions.ON_ERROR_MISSING)
        )

        // Bind to global player state changes
        unsubscribeOnDestroy(
                playerState
                        .map { PlayerStates.tryingToPlay.contains(it) }
                        .distinctUntilChanged()
                        .subscribe({ tryingToPlay ->
                            if (tryingToPlay) {
                                // distinctUntilChanged means resume() or pause() is called only
                                // when the tryingToPlay result flips. Two successive states that
                                // are both in tryingToPlay give true, true, so only the first
                                // calls resume().
                                resume()
                            } else {
                                pause()
                            }
                        }, Functions.ON_ERROR_MISSING)
        )

        // Volume changes requested by audio-focus handling in NativeMediaManager are applied
        // through the subclass's setVolume.
        unsubscribeOnDestroy(
                nativeMediaManager.audioFocusSetVolumeEvents
                        .subscribe(this::setVolume, Functions.ON_ERROR_MISSING)
        )
        unsubscribeOnDestroy(
                nativeMediaManager.mediaSessionPauseEvents
                        .subscribe({ pause() }, Functions.ON_ERROR_MISSING)
        )
        unsubscribeOnDestroy(
                nativeMediaManager.mediaSessionStopEvents
                        .subscribe({ stop() }, Functions.ON_ERROR_MISSING)
        )
        unsubscribeOnDestroy(
                nativeMediaManager.mediaSessionResumeEvents
                        .subscribe({ resume() }, Functions.ON_ERROR_MISSING)
        )
        // Only the four accepted key codes pass. The 200 ms debounce on the main thread means only
        // the last key of a quick series acts. KEYCODE_MEDIA_PLAY_PAUSE falls through to else and
        // toggles.
        unsubscribeOnDestroy(
                mediaKeyPressed
                        .filter { acceptedMediaKeyActions.contains(it) }
                        .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe({ action ->
                            when (action) {
                                KeyEvent.KEYCODE_MEDIA_PLAY -> resume()
                                KeyEvent.KEYCODE_MEDIA_PAUSE -> pause()
                                KeyEvent.KEYCODE_MEDIA_STOP -> stop()
                                else -> toggleResumePause()
                            }
                        }, Functions.ON_ERROR_MISSING)
        )

        // Listen to these lifetime broadcasts
        val screenOnOffFilter = IntentFilter()
        // Screen on/off and media-button receivers come from EventReceiverManager and stay
        // registered until stop() or onDestroy().
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON)
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(eventReceiverManager.screenOnOffReceiver, screenOnOffFilter)
        registerReceiver(eventReceiverManager.mediaButtonReceiver,
                IntentFilter(Intent.ACTION_MEDIA_BUTTON))
        // Each notification button sends one of these custom actions, and each action has its own
        // receiver.
        registerReceiver(eventReceiverManager.pauseFromNotificationReceiver,
                IntentFilter("com.sanomaentertainment.supla.player.action.PAUSE_FROM_NOTIFICATION"))
        registerReceiver(eventReceiverManager.ffFromNotificationReceiver,
                IntentFilter("com.sanomaentertainment.supla.player.action.FF_FROM_NOTIFICATION"))
        registerReceiver(eventReceiverManager.rewFromNotificationReceiver,
                IntentFilter("com.sanomaentertainment.supla.player.action.REW_FROM_NOTIFICATION"))
        registerReceiver(eventReceiverManager.playFromNotificationReceiver,
                IntentFilter("com.sanomaentertainment.supla.player.action.PLAY_FROM_NOTIFICATION"))
        registerReceiver(eventReceiverManager.closeFromNotificationReceiver,
                IntentFilter("com.sanomaentertainment.supla.player.action.CLOSE_FROM_NOTIFICATION"))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Repeats the release and unregistering done in stop(), so a service destroyed without
        // stop() still frees them.
        nativeMediaManager.release()

        eventReceiverManager.unregisterPlaybackTimeReceivers(this)
        eventReceiverManager.unregisterLifetimeReceivers(this)
    }

    /**
     * Fed by onStartCommand with raw key codes and consumed by the debounced subscription set up
     * in onCreate.
     */
    val mediaKeyPressed = PublishSubject.create<Int>()
    val acceptedMediaKeyActions = arrayOf(
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP
    ).asList()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command, so the service is foreground again even when it is
        // restarted through an intent.
        startForegroundWithEmptyNotification()

        // Only media-button intents are handled. A missing intent or a missing KeyEvent extra is
        // ignored.
        if (Intent.ACTION_MEDIA_BUTTON == intent?.action) {
            val keyEvent: KeyEvent? = intent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            if (keyEvent != null) {
                DevLog.d(TAG, "media key ${keyEvent.keyCode}")
                mediaKeyPressed.onNext(keyEvent.keyCode)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    fun startForegroundWithEmptyNotification() {
        // Uses the helper's fixed notification id, so later updates to the same id replace this
        // empty notification.
        startForeground(notificationHelper.googleCastServiceNotificationId, notificationHelper.getEmptyNotification())
    }

    /**
     * Pauses first, then removes the foreground notification, frees the media manager and
     * receivers, and finally ends the service with stopSelf(). It is open so subclasses can extend
     * this sequence.
     */
    open fun stop() {
        pause()

        stopForeground(true)

        nativeMediaManager.release()

        eventReceiverManager.unregisterPlaybackTimeReceivers(this)
        eventReceiverManager.unregisterLifetimeReceivers(this)

        stopSelf()

    }

    /**
     * Decoded once, on first access, and cached by lazy. It is open so subclasses can supply
     * another image.
     */
    open val lockScreenBitmap: Bitmap? by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_lockscreen_logo)
    }

    companion object {
        /**
         * Log tag taken from the simple name of the base class, so subclasses log under it too.
         */
        private val TAG = PlayerControlService::class.java.simpleName
    }
}
