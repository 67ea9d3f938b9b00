/*
 * Runs audiobook and music playback as a media browser service. Media session callbacks and
 * notification intents are turned into play, pause, stop, skip and seek calls on an
 * AudiobookAudioPlayer, and the player's listener reports state changes back to the service. Each
 * PlaybackStateInfo goes through setPlaybackState, which publishes it to the media session, caches
 * it as latestPlaybackStateInfo and refreshes the notification. A "startplayback" custom action
 * has to come first: startPlayback sets audiobookMetadata, and play does nothing while that is
 * null. A one-second handler loop sends progress analytics. Network failures hold the service in a
 * wait that resumes playback once a connection returns.
 */
package fi.selbenix.audiobooks

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import fi.selbenix.audiobooks.AudiobookAudioPlayer.PlaybackStateInfo
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.rx.success
import fi.selbenix.common.utils.postDelayed
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.Disposable

import kotlin.system.exitProcess

/**
 * Owns the media session, the player, audio focus and the foreground notification for a single
 * book at a time. Most of the state is set up in onCreate or startPlayback and is read later from
 * asynchronous success callbacks.
 */
class AudiobookPlayerService : MediaBrowserServiceCompat() {
    private lateinit var audioFocusManager: AudiobookPlayerFocusManager
    private var audiobookLibrary: AudiobookLibrary? = null
    private var audiobookMetadata: AudiobookPresentationMetadata? = null
    private lateinit var audioPlayer: AudiobookAudioPlayer
    private var connectionDisposable: Disposable? = null
    private var connectionErrorDisposable: Disposable? = null
    /**
     * Returns false until startPlayback has stored metadata. The result decides whether skip and
     * rewind move between tracks (music) or move within the book.
     */
    internal fun isPlayingMusic(): Boolean {
        return audiobookMetadata?.info?.isMusic ?: false
    }

    /**
     * Builds a new focus manager on every read. onCreate reads it once and keeps the result in
     * audioFocusManager.
     */
    private val audiobookPlayerFocusManager: AudiobookPlayerFocusManager
        get() = AudiobookPlayerFocusManager(
            this,
            audioFocusManagerListener
        )
    private val audioFocusManagerListener = AudioFocusListener(this)
    private var latestPlaybackStateInfo: PlaybackStateInfo? = null
    private lateinit var mediaSession: MediaSessionCompat
    internal var analyticsEventBroadcaster: PlayerAnalyticsEventBroadcaster? = null
    private lateinit var playbackConnectionMonitor: PlaybackConnectionMonitor
    private var tocUpdateDisposable: Disposable? = null
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    private var notificationManager: NotificationManager? = null
    /**
     * Set once per service instance from the creation time, truncated to Int, so it can be
     * negative. The same id is used for startForeground, notify and cancel, so every update
     * replaces the same notification.
     */
    private val notificationId = System.currentTimeMillis().toInt()
    /**
     * Is true between asking for a foreground notification and the asynchronous builder callback
     * that calls startForeground. stop reads it so that a pending startForegroundService request
     * still gets its startForeground call.
     */
    private var waitingForStartForeground = false
    /**
     * The no-argument Handler uses the looper of the thread that constructs the service. All
     * progress-loop posts and cancellations go through this single handler.
     */
    internal var continuousPositionEventHandler = Handler()
    /**
     * The builder delivers the notification through a callback. When startForeground is true, that
     * callback promotes the service to the foreground. Otherwise it only posts or replaces the
     * notification under notificationId, and nothing is posted while notificationManager is still
     * null before startPlayback.
     */
    private fun buildNotification(
        audiobookMetadata: AudiobookPresentationMetadata,
        isPlaying: Boolean,
        startForeground: Boolean,
    ) {
        // The flag is set before the asynchronous build starts, so a stop that arrives before the
        // callback still sees the pending foreground request.
        if (startForeground) {
            waitingForStartForeground = true
        }
        PlayingNotificationBuilder.notification(
            this,
            audiobookMetadata,
            mediaSession,
            isPlaying,
        ) { notification: Notification ->
            if (startForeground) {
                this@AudiobookPlayerService.startForeground(notificationId, notification)
                waitingForStartForeground = false
            } else {
                notificationManager?.notify(notificationId, notification)
            }
        }
    }

    /**
     * Publishes the current state first. The queue index then goes to the error or success
     * handler, depending on how the state lookup finishes.
     */
    private fun changeToTrack(trackIndex: Int) {
        updatePlaybackState().subscribeBy(
            ChangeToTrackOnError(
                this,
                audioPlayer,
                trackIndex,
            ),
            ChangeToTrackOnPlayback(this, audioPlayer, trackIndex),
        )
    }

    /**
     * Null extras cause the action to be ignored, even for a known action name. Unknown action
     * names fall through the when and do nothing.
     */
    private fun customAction(action: String?, extras: Bundle?) {
        if (extras == null) {
            return
        }
        // The service class loader lets the bundle unparcel the app's own Parcelable types, such
        // as the metadata that startPlayback reads.
        extras.classLoader = this.classLoader
        when (action) {
            "startplayback" -> {
                startPlayback(extras)
            }
            "playbackspeed" -> {
                // getFloat returns 0f when the key is absent, so a bundle without a speed passes 0
                // to the player.
                val speed = extras.getFloat("playbackspeed")
                audioPlayer.setPlaybackSpeed(speed).success {
                    updatePlaybackState()
                }
            }
        }
    }

    /**
     * For music this moves one track ahead. For a book it closes the current listening segment
     * with an ended event, skips within the book, and opens a new segment once the skip succeeds.
     */
    private fun forward() {
        if (isPlayingMusic()) {
            skipCurrentTrackWithOffset(1)
        } else {
            sendPlaybackEndedEvent()
            audioPlayer.skipForward().success {
                sendPlaybackStartedEvent()
            }
        }
    }

    /**
     * Called after a track finishes. The started event carries TRACK_DID_CHANGE, and the session
     * metadata is refreshed so it shows the new track's duration and index.
     */
    internal fun onNewTrack() {
        sendPlaybackStartedEvent(AudiobookPlayerStateContext.TRACK_DID_CHANGE)
        updateMetadata()
    }

    internal fun onTrackWillChange(playbackStateInfo: PlaybackStateInfo) {
        sendPlaybackEndedEvent(
            playbackStateInfo,
            AudiobookPlayerStateContext.TRACK_WILL_CHANGE,
        )
    }

    /**
     * Passing false leaves audio focus held. Cleanup (noisy receiver, ended event, leaving the
     * foreground while keeping the notification) runs only after the player confirms the pause.
     */
    internal fun pause(shouldAbandonFocus: Boolean = true) {
        if (shouldAbandonFocus) {
            audioFocusManager.abandonAudioFocus()
        }
        audioPlayer.pause().success {
            becomingNoisyReceiver.unregister()
            sendPlaybackEndedEvent()
            stopForeground(false)
        }
    }

    /**
     * Needs metadata and granted audio focus. It returns true as soon as focus is granted, before
     * the asynchronous play succeeds, so a true result does not mean that playback has started.
     */
    internal fun play(): Boolean {
        val audiobookMetadata = audiobookMetadata
        if (audiobookMetadata != null) {
            if (audioFocusManager.requestAudioFocus()) {
                audioPlayer.play().success {
                    mediaSession.isActive = true
                    becomingNoisyReceiver.register()
                    sendPlaybackStartedEvent()
                    updateMetadata()
                    // startForegroundService is followed by a notification built with
                    // startForeground = true, which produces the startForeground call that this
                    // kind of start requires.
                    val intent = Intent(this, AudiobookPlayerService::class.java)
                    ContextCompat.startForegroundService(this, intent)
                    buildNotification(
                        audiobookMetadata,
                        isPlaying = true,
                        startForeground = true,
                    )
                }
                return true
            }
        }
        return false
    }

    internal fun playbackStateInfo(): Single<PlaybackStateInfo> {
        return audioPlayer.playbackStateInfo()
    }

    private fun rewind() {
        if (isPlayingMusic()) {
            // The position is compared in milliseconds against 2000. For example, 1500 ms into a
            // track goes to the previous track, while 45000 ms seeks back to the start of the
            // current track.
            playbackStateInfo().success { info ->
                // Near the start of a track, rewinding goes to the previous track
                if (info.position < 2000L) {
                    skipCurrentTrackWithOffset(-1)
                } else {
                    seekTo(0L)
                }
            }
        } else {
            sendPlaybackEndedEvent()
            audioPlayer.skipBackward().success {
                sendPlaybackStartedEvent()
            }
        }
    }

    /**
     * The ended event records the old position and the started event the new one, so analytics see
     * the seek as two separate segments.
     */
    private fun seekTo(seekPosition: Long) {
        sendPlaybackEndedEvent()
        audioPlayer.seekTo(seekPosition).success {
            sendPlaybackStartedEvent()
        }
    }

    /**
     * A given info is used as it is. Without one, the player is asked for its current state and
     * the event is sent once that arrives.
     */
    private fun sendPlaybackEndedEvent(
        info: PlaybackStateInfo? = null,
        playbackStateContext: AudiobookPlayerStateContext? = null,
    ) {
        val sendEvent = SendPlaybackEndedHandler(this, playbackStateContext)
        if (info != null) {
            sendEvent(info)
        } else {
            playbackStateInfo().success { sendEvent(it) }
        }
    }

    /**
     * Uses the cached latestPlaybackStateInfo rather than asking the player, because stop calls
     * this before it stops the player. It only logs a warning when nothing has been cached since
     * the last permanent end.
     */
    private fun sendPlaybackEndedPermanentlyEvent() {
        val latestPlaybackStateInfo = latestPlaybackStateInfo
        if (latestPlaybackStateInfo == null) {
            Log.warn(PlaybackStateInfoMissing)
            return
        } else {
            analyticsEventBroadcaster?.sendPlaybackEnded(latestPlaybackStateInfo.position)
            // Clearing the cache and the handler ends the progress loop, so a later stop without a
            // new state only logs the warning.
            this.latestPlaybackStateInfo = null
            continuousPositionEventHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * This is the body of the one-second loop. Each run sends progress analytics and re-arms the
     * handler, so the loop continues until something removes the handler's callbacks.
     */
    private fun sendPlaybackProgressEvent() {
        playbackStateInfo().success {
            if (isPlayingMusic()) {
                analyticsEventBroadcaster?.sendTrackPlaybackProgress(it.guid?.toString(), it.position)
            } else {
                analyticsEventBroadcaster?.sendPlaybackProgress(it.position)
            }
            // Re-arming happens before the state check, so the loop keeps running even when
            // nothing but the position has changed.
            updatePositionEventHandler()
            // Only push a new playback state when more than the position has changed
            if (it.state != latestPlaybackStateInfo?.state ||
                it.currentTocEntryIndex != latestPlaybackStateInfo?.currentTocEntryIndex ||
                it.speed != latestPlaybackStateInfo?.speed ||
                it.duration != latestPlaybackStateInfo?.duration
            ) {
                // While latestPlaybackStateInfo is null, every comparison is against null and
                // differs, so the first progress tick always publishes. The notification is left
                // alone on this path.
                setPlaybackState(it, updateNotification = false)
            }
        }
    }

    /**
     * Sends track-level analytics with the track guid for music and book-level analytics
     * otherwise. It restarts the progress loop and publishes the state with the optional context,
     * which also refreshes the notification.
     */
    private fun sendPlaybackStartedEvent(
        context: AudiobookPlayerStateContext? = null
    ) {
        playbackStateInfo().success {
            if (isPlayingMusic()) {
                analyticsEventBroadcaster?.sendTrackPlaybackStarted(it.guid?.toString(), it.position)
            } else {
                analyticsEventBroadcaster?.sendPlaybackStarted(it.position)
            }
            updatePositionEventHandler()
            setPlaybackState(it, playbackStateContext = context)
        }
    }

    /**
     * Adds the exception, error source and extra context to the caller's bundle before sending.
     * Null values are stored as null entries under their keys.
     */
    private fun sendSessionEvent(
        eventName: String,
        baseBundle: Bundle,
        exception: Throwable? = null,
        errorSourceDescription: String? = null,
        extraContext: HashMap<String, String>? = null,
    ) {
        // If the first send throws, the exception is replaced by a plain Exception carrying only
        // its message (an empty string when there is none), and the send is tried once more. A
        // failure on this second try is not caught.
        try {
            baseBundle.putSerializable("exception", exception)
            baseBundle.putString("errorsource", errorSourceDescription)
            baseBundle.putSerializable("extracontext", extraContext)
            mediaSession.sendSessionEvent(eventName, baseBundle)
        } catch (e: Throwable) {
            // Retry with a plain exception that only carries the original message
            baseBundle.putSerializable(
                "exception", Exception(exception?.message ?: "")
            )
            baseBundle.putString("errorsource", errorSourceDescription)
            baseBundle.putSerializable("extracontext", extraContext)
            mediaSession.sendSessionEvent(eventName, baseBundle)
        }
    }

    /**
     * The author goes to the artist field and the current TOC entry index to the track number.
     * Title and artist are null until startPlayback sets metadata.
     */
    private fun setMetadata(playbackStateInfo: PlaybackStateInfo) {
        mediaSession.setMetadata(MediaMetadataCompat.Builder()
            .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, audiobookMetadata?.info?.author)
            .putText(MediaMetadataCompat.METADATA_KEY_TITLE, audiobookMetadata?.info?.title)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playbackStateInfo.duration.toLong())
            .putLong(
                MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                playbackStateInfo.currentTocEntryIndex.toLong()
            )
            .build())
    }

    /**
     * This is the single place where player state reaches the media session. The position is taken
     * as a Long and the state is cached, so a later permanent end can report it without asking the
     * player.
     */
    internal fun setPlaybackState(
        latestPlaybackStateInfo: PlaybackStateInfo,
        updateNotification: Boolean = true,
        playbackStateContext: AudiobookPlayerStateContext? = null,
    ) {
        stateBuilder.setState(
            latestPlaybackStateInfo.state,
            latestPlaybackStateInfo.position.toLong(),
            latestPlaybackStateInfo.speed
        )
        // A context is attached only to the state it comes with. Passing null clears the extras,
        // so an earlier context such as BOOK_DID_COMPLETE does not stay on later states.
        if (playbackStateContext != null) {
            stateBuilder.setExtras(
                Bundle()
                    .apply { putParcelable("statecontext", playbackStateContext) }
            )
        } else {
            stateBuilder.setExtras(null)
        }
        mediaSession.setPlaybackState(stateBuilder.build())
        if (updateNotification) {
            this.updateNotification(latestPlaybackStateInfo)
        }
        // The cache is written after publishing, so sendPlaybackProgressEvent compares against the
        // last state that was actually published.
        this.latestPlaybackStateInfo = latestPlaybackStateInfo
    }

    /**
     * Publishes the current state, then passes the offset (+1 forward, -1 back) to the skip
     * handler once that state is available.
     */
    private fun skipCurrentTrackWithOffset(offset: Int) {
        updatePlaybackState().success(
            SkipToOffsetTrack(
                this,
                audioPlayer,
                offset,
            )
        )
    }

    private fun startPlayback(extras: Bundle) {
        // A missing "audiobook" entry throws here. Each later check reports through
        // StartPlaybackErrorReporter and returns before any service state changes.
        val metadata = extras.getParcelable<AudiobookPresentationMetadata>(
            "audiobook"
        )!!
        // Absent keys give 0 for the track index and seek position and 0f for the speed.
        val trackIndex = extras.getInt("tracknumber")
        val seekPosition = extras.getLong("trackposition")
        val playbackSpeed = extras.getFloat("playbackspeed")
        val booksErrorStrategy = StartPlaybackErrorReporter
        val audiobookLibrary = audiobookLibrary
        if (audiobookLibrary == null) {
            booksErrorStrategy(
                "Could not get library when starting playback for book",
                metadata.guidString
            )
            return
        }
        val nativeGuid = Guid.newGuid(metadata.guidString)
        if (nativeGuid == null) {
            booksErrorStrategy(
                "Could not create guid when starting playback for book",
                metadata.guidString
            )
            return
        }
        val audiobook = audiobookLibrary.audiobook(nativeGuid)
        if (audiobook == null) {
            booksErrorStrategy(
                "Could not get audiobook when starting playback for book",
                nativeGuid.toString()
            )
            return
        }
        val toc = audiobook.latestToc
        if (toc == null) {
            booksErrorStrategy(
                "Could not get TOC when starting playback for book",
                nativeGuid.toString()
            )
            return
        }
        // Only one book's TOC updates are followed at a time. The earlier subscription is dropped
        // before the new book's subscription replaces it.
        if (tocUpdateDisposable != null) {
            tocUpdateDisposable!!.dispose()
        }
        // The guid captured here lets tocUpdated ignore updates that arrive after another book has
        // started.
        tocUpdateDisposable = audiobook.tocUpdate.subscribeBy { newToc: Toc -> tocUpdated(nativeGuid, newToc) }
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        analyticsEventBroadcaster = PlayerAnalyticsEventBroadcaster(
            this,
            metadata.guidString,
        )
        // Metadata is set before the player is prepared, because play, which runs in the success
        // callback, returns false without it.
        audiobookMetadata = metadata
        audioPlayer.prepareAudiobook(
            toc,
            trackIndex,
            seekPosition,
            playbackSpeed,
        ).success {
            play()
        }
    }

    /**
     * The ended-permanently event must come before audioPlayer.stop, since it relies on the cached
     * state. stopSelf is called before stopForeground(true), which removes the notification.
     */
    private fun stop() {
        audioFocusManager.abandonAudioFocus()
        sendPlaybackEndedPermanentlyEvent()
        audioPlayer.stop()
        mediaSession.isActive = false
        becomingNoisyReceiver.unregister()
        // If a foreground start is still waiting for its notification, a placeholder notification
        // is used for startForeground first, so the service enters the foreground before it is
        // told to leave.
        if (waitingForStartForeground) {
            startForeground(notificationId, PlayingNotificationBuilder.dummyNotificationForServiceStop(this))
        }
        stopSelf()
        stopForeground(true)
        notificationManager?.cancel(notificationId)
        notificationManager = null
    }

    /**
     * Updates for any book other than the one whose metadata is current are dropped. This includes
     * every update that arrives while no metadata is set.
     */
    private fun tocUpdated(guid: Guid, toc: Toc) {
        if (audiobookMetadata?.guidString != guid.toString()) {
            return
        }
        audioPlayer.updateToc(toc)
    }

    private fun updateMetadata() {
        playbackStateInfo().success {
            setMetadata(it)
        }
    }

    /**
     * Skipped while the session is inactive, for example after stop or after the book completes,
     * so a late state change does not bring back a removed notification.
     */
    private fun updateNotification(playbackStateInfo: PlaybackStateInfo) {
        if (!mediaSession.isActive) {
            return
        }
        val audiobookMetadata = audiobookMetadata
        if (audiobookMetadata != null) {
            buildNotification(
                audiobookMetadata,
                isPlaying = playbackStateInfo.state == PlaybackStateCompat.STATE_PLAYING,
                startForeground = false,
            )
        }
    }

    /**
     * Returns the same Single it subscribed to, so callers can attach their own handlers after the
     * state is published.
     */
    private fun updatePlaybackState(
        context: AudiobookPlayerStateContext? = null,
    ): Single<PlaybackStateInfo> {
        return playbackStateInfo().also { source -> source.success {
            setPlaybackState(it, playbackStateContext = context)
        } }
    }

    /**
     * Removing every pending callback before posting keeps at most one tick scheduled, however
     * often started or progress events re-arm the loop.
     */
    private fun updatePositionEventHandler() {
        continuousPositionEventHandler.removeCallbacksAndMessages(null)
        continuousPositionEventHandler.postDelayed(
            1000,
        ) { sendPlaybackProgressEvent() }
    }

    /**
     * Every transport callback is wrapped as a UserAction and sent to userInteractionFunnel, so
     * logging and cancellation of any pending reconnect happen in one place.
     */
    private val mediaSessionCallback =
        object: MediaSessionCompat.Callback() {
            override fun onCustomAction(action: String?, extras: Bundle?) {
                userInteractionFunnel(UserAction.CustomAction(action, extras))
            }

            override fun onFastForward() {
                userInteractionFunnel(UserAction.FastForward)
            }

            override fun onPause() {
                userInteractionFunnel(UserAction.Pause)
            }

            override fun onPlay() {
                userInteractionFunnel(UserAction.Play)
            }

            override fun onRewind() {
                userInteractionFunnel(UserAction.Rewind)
            }

            override fun onSeekTo(pos: Long) {
                userInteractionFunnel(UserAction.SeekTo(pos))
            }

            override fun onSkipToNext() {
                userInteractionFunnel(UserAction.SkipToNext)
            }

            override fun onSkipToPrevious() {
                userInteractionFunnel(UserAction.SkipToPrevious)
            }

            override fun onSkipToQueueItem(id: Long) {
                userInteractionFunnel(UserAction.SkipToQueueItem(id))
            }

            override fun onStop() {
                userInteractionFunnel(UserAction.Stop)
            }
        }

    /**
     * Each user action cancels a pending wait-for-connection resume, so an automatic play after
     * reconnecting cannot override what the user chose. SkipToPrevious maps to rewind and
     * SkipToNext to forward, so their behaviour follows isPlayingMusic.
     */
    private fun userInteractionFunnel(action: UserAction) {
        Log.debug(UserInteractionLogMessage(action))
        if (connectionErrorDisposable != null) {
            connectionErrorDisposable?.dispose()
        }
        connectionErrorDisposable = null
        playbackConnectionMonitor.stopWaitingForConnection()
        if (action is UserAction.Play) {
            play()
        } else if (action is UserAction.Stop) {
            stop()
        } else if (action is UserAction.Pause) {
            pause()
        } else if (action is UserAction.SkipToPrevious || action is UserAction.Rewind) {
            rewind()
        } else if (action is UserAction.SkipToNext || action is UserAction.FastForward) {
            forward()
        } else if (action is UserAction.SeekTo) {
            seekTo(action.position)
        } else if (action is UserAction.CustomAction) {
            customAction(action.action, action.extras)
        } else if (action is UserAction.SkipToQueueItem) {
            // The queue item id is narrowed to Int and used as a track index.
            changeToTrack(action.id.toInt())
        }
    }

    /**
     * Pauses playback when the audio output becomes noisy. play registers it and pause, stop and
     * permanent errors unregister it.
     */
    private val becomingNoisyReceiver = object: BroadcastReceiver() {
        // Android throws when an unregistered receiver is unregistered, and this flag makes
        // repeated register and unregister calls do nothing.
        private var isRegistered = false
        fun register() {
            if (!isRegistered) {
                registerReceiver(this, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                isRegistered = true
            }
        }

        fun unregister() {
            if (isRegistered) {
                unregisterReceiver(this)
                isRegistered = false
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            pause()
        }
    }
    /**
     * Turns player callbacks into session state, metadata, analytics and notification changes.
     * Callbacks about what will happen send ended events, and callbacks about what did happen send
     * started events or publish new state.
     */
    private val audioPlayerListener = object:
        AudiobookAudioPlayer.Listener {
        // The session is made inactive before the final state is published, so updateNotification
        // skips it. The state carries BOOK_DID_COMPLETE, and the foreground notification is then
        // removed.
        override fun onBookDidComplete() {
            audioFocusManager.abandonAudioFocus()
            mediaSession.isActive = false
            updatePlaybackState(AudiobookPlayerStateContext.BOOK_DID_COMPLETE)
            updateMetadata()
            stopForeground(true)
            notificationManager?.cancel(notificationId)
        }

        override fun onBookWillComplete() {
            sendPlaybackEndedEvent(playbackStateContext = AudiobookPlayerStateContext.BOOK_WILL_COMPLETE)
        }

        override fun onDidEndBuffering() {
            sendPlaybackStartedEvent()
        }

        // Stops the progress loop. When a last state is available, it is reported as paused in the
        // ended event, whatever the player's own state was.
        override fun onDidResetDueToError(
            exception: Exception,
            latestPlaybackStateInfo: PlaybackStateInfo?,
        ) {
            this@AudiobookPlayerService.continuousPositionEventHandler.removeCallbacksAndMessages(
                null
            )
            val playbackStateInfo = latestPlaybackStateInfo?.let { info ->
                info.copy(state = PlaybackStateCompat.STATE_PAUSED)
            }
            if (playbackStateInfo != null) {
                sendPlaybackEndedEvent(playbackStateInfo)
            }
        }

        override fun onDidStartBuffering() {
            sendPlaybackEndedEvent()
        }

        override fun onDidUpdatePlaybackState(info: PlaybackStateInfo) {
            setPlaybackState(info)
            setMetadata(info)
        }

        // Reports the error first, either waiting for a connection or sending a session event. It
        // then releases focus and the noisy receiver and leaves the foreground while keeping the
        // notification, which is then refreshed with the last known state when one exists.
        override fun onPermanentPlayerError(
            exception: Throwable,
            info: PlaybackStateInfo?,
            errorSource: AudiobookAudioPlayer.ErrorSource,
            extraContext: HashMap<String, String>?,
        ) {
            waitForConnectionOrSendError(exception, errorSource, extraContext)
            this@AudiobookPlayerService.continuousPositionEventHandler.removeCallbacksAndMessages(
                null
            )
            audioFocusManager.abandonAudioFocus()
            becomingNoisyReceiver.unregister()
            stopForeground(false)
            if (info != null) {
                setPlaybackState(info)
                setMetadata(info)
                sendPlaybackEndedEvent(info)
            }
        }

        override fun onTrackDidComplete(nextTocEntry: TocEntry) {
            onNewTrack()
        }

        override fun onTrackWillComplete(info: PlaybackStateInfo) {
            onTrackWillChange(info)
        }
    }

    /**
     * Network-related reasons keep a resume waiting and tell clients that the connection is gone,
     * together with the reason. Every other reason is sent as a "drmerror" session event.
     */
    private fun waitForConnectionOrSendError(
        exception: Throwable,
        errorSource: AudiobookAudioPlayer.ErrorSource,
        extraContext: HashMap<String, String>?,
    ) {
        val errorSourceDescription = when (errorSource) {
            AudiobookAudioPlayer.ErrorSource.PLAYER -> "Player"
            AudiobookAudioPlayer.ErrorSource.PLAYER_SETUP -> "Player setup"
        }
        val errorReason = playbackConnectionMonitor.errorReason(exception)
        when (errorReason) {
            PlaybackConnectionMonitor.ErrorReason.NO_NETWORK,
            PlaybackConnectionMonitor.ErrorReason.NETWORK_ERROR -> {
                connectionErrorDisposable?.dispose()
                // Replaces any earlier wait. When a connection arrives, the disposable is cleared
                // and play is tried again, which still depends on metadata and audio focus.
                connectionErrorDisposable = playbackConnectionMonitor.waitForConnection().subscribeBy {
                    connectionErrorDisposable = null
                    play()
                }
                sendSessionEvent(
                    "connectionupdate",
                    Bundle().apply {
                        putBoolean("connectionavailable", false)
                        putString("connectionerrorreason", errorReason.name)
                    },
                    exception,
                    errorSourceDescription,
                    extraContext,
                )
            }
            else -> {
                sendSessionEvent(
                    "drmerror",
                    Bundle(),
                    exception,
                    errorSourceDescription,
                    extraContext,
                )
            }
        }
    }

    /**
     * The order matters here. The player and session must exist before the callback and the state
     * builder are attached, and the session token must be published before browser clients
     * connect.
     */
    override fun onCreate() {
        super.onCreate()
        Log.debug(OnCreateLogMessage)
        audioPlayer = AudiobookAudioPlayer(
            this,
            TocEntryPlaybackBroadcaster(this),
            resources.getInteger(R.integer.audiobooks_skip_duration),
        )
        mediaSession = MediaSessionCompat(this, "AudiobookPlayerService")
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                .or(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        )
        mediaSession.setCallback(mediaSessionCallback)
        stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY
                    .or(PlaybackStateCompat.ACTION_PAUSE)
                    .or(PlaybackStateCompat.ACTION_PLAY_PAUSE)
                    .or(PlaybackStateCompat.ACTION_REWIND)
                    .or(PlaybackStateCompat.ACTION_FAST_FORWARD)
                    .or(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .or(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
            )
        mediaSession.setPlaybackState(stateBuilder.build())
        // Browser clients connect to the service through this token.
        sessionToken = mediaSession.sessionToken
        audioPlayer.listener = audioPlayerListener
        audioFocusManager = audiobookPlayerFocusManager
        audiobookLibrary = AudiobookLibraryProvider.library
        playbackConnectionMonitor = PlaybackConnectionMonitor(NetworkStateProvider(this, true))
        // Only a return of connectivity is sent to clients here. Loss of connectivity is reported
        // only by waitForConnectionOrSendError, when playback actually fails.
        connectionDisposable = playbackConnectionMonitor.connectionListener.subscribeBy {
            if (it) {
                sendSessionEvent(
                    "connectionupdate",
                    Bundle().apply {
                        putBoolean("connectionavailable", it)
                    }
                )
            }
        }
    }

    /**
     * Subscriptions are disposed before the connection monitor and the session are released, so no
     * callback reaches an object that has been released.
     */
    override fun onDestroy() {
        Log.debug(OnDestroyLogMessage)
        tocUpdateDisposable?.dispose()
        mediaSession.setMediaButtonReceiver(null)
        audioPlayer.release()
        notificationManager?.cancel(notificationId)
        connectionErrorDisposable?.dispose()
        connectionErrorDisposable = null
        connectionDisposable?.dispose()
        connectionDisposable = null
        playbackConnectionMonitor.onDestroy()
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * Every client gets the same empty root with no extras, whatever its package or uid.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {
        return MediaBrowserServiceCompat.BrowserRoot(EMPTY_ROOT_ID, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Log.debug("Parent id: $parentId")
        // The service's own root gets a null result, and any other parent id gets an empty list.
        if (parentId == EMPTY_ROOT_ID) {
            result.sendResult(null)
        } else {
            result.sendResult(mutableListOf())
        }
    }

    /**
     * Notification button intents call the playback methods directly, without going through
     * userInteractionFunnel, so they do not cancel a pending reconnect resume.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (NotificationAction.fromString(intent?.action)) {
            NotificationAction.PLAY -> {
                play()
            }
            NotificationAction.PAUSE -> {
                pause()
            }
            NotificationAction.REWIND -> {
                rewind()
            }
            NotificationAction.FORWARD -> {
                forward()
            }
            // Intents that are not notification actions are treated as hardware media buttons, and
            // their KeyEvent is handed to the session controller.
            null -> {
                if (mediaSession != null &&
                    intent != null &&
                    Intent.ACTION_MEDIA_BUTTON == intent.action &&
                    intent.hasExtra(Intent.EXTRA_KEY_EVENT)
                ) {
                    val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    mediaSession.controller.dispatchMediaButtonEvent(keyEvent)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Stops playback and terminates the process when the task is removed.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        stop()
        // Runs after stop has released focus and sent the final analytics.
        exitProcess(0)
    }

    companion object {
        private const val EMPTY_ROOT_ID = "audiobooks_empty_root_id"
    }
}

private const val EMPTY_MEDIA_ROOT_ID = "audiobooks_empty_root_id"

private const val MUSIC_REWIND_SKIP_THRESHOLD_MS = 2000L
private const val EVENT_SEND_INTERVAL_MS = 1000L

/**
 * These bundle keys and event names have the same values as the string literals this service reads
 * and writes.
 */
internal const val KEY_START_PLAYBACK = "startplayback"
internal const val KEY_METADATA = "audiobook"
internal const val KEY_TOC = "toc"
internal const val KEY_TRACK_NUMBER = "tracknumber"
internal const val KEY_TRACK_POSITION = "trackposition"
internal const val KEY_STATE_CONTEXT = "statecontext"
internal const val KEY_EXTRA_CONTEXT = "extracontext"
internal const val KEY_PLAYBACK_SPEED = "playbackspeed"

internal const val EVENT_CONNECTION_UPDATE = "connectionupdate"
internal const val EVENT_PERMANENT_PLAYER_ERROR = "drmerror"

internal const val KEY_CONNECTION_AVAILABLE = "connectionavailable"
internal const val KEY_CONNECTION_ERROR_REASON = "connectionerrorreason"
internal const val KEY_ERROR_SOURCE = "errorsource"
internal const val KEY_EXCEPTION = "exception"
