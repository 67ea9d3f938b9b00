/*
 * Drives audiobook playback from the app side by connecting a MediaBrowserCompat to
 * AudiobookPlayerService and sending commands through the MediaControllerCompat it yields.
 * Playback begins only once three things are in place: startPlayback has set playbackShouldStart,
 * a start position is known, and the controller exists. Because these arrive in any order,
 * startPlaybackIfNeeded is called from each place one of them appears. Controller callbacks update
 * the current TOC entry and the cached durations, persist the position and fan out to listeners.
 * invalidate tears all of this down exactly once.
 */
package fi.selbenix.audiobooks

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.tryCatch
import fi.selbenix.common.unsafeCast
import fi.selbenix.common.utils.RichieErrorReporting
import fi.selbenix.rxjava.disposables.Disposable

/**
 * Owns one media browser connection and one TOC subscription per instance, so invalidate must be
 * called to release them.
 */
@Suppress("NestedBlockDepth")
class AudiobookPlayer internal constructor(
    private val library: AudiobookLibrary,
    private val context: Context,
    val audiobook: Audiobook,
    private val startAt: Position? = null
) {
    /**
     * Callbacks are delivered through the private listeners helper, which iterates over a snapshot
     * of the set.
     */
    interface Listener {
        fun onPresentationMetadataReceived(presentationMetadata: AudiobookPresentationMetadata)
        fun onTocEntry(tocEntry: TocEntry?)
        fun onTocUpdated(toc: Toc)
        fun onPlaybackStateChanged(state: PlaybackStateCompat?)
        fun onMetadataChanged(metadata: MediaMetadataCompat?)
        fun onSleepTimerUpdated(timeRemainingMillis: Long?)
        fun onPlayerInvalidated()
        fun onUserVisibleError(exception: Exception?)

        fun onConnectionUpdate(
            isConnectionAvailable: Boolean,
            errorReason: PlaybackConnectionMonitor.ErrorReason?
        )
    }

    val guid: Guid = audiobook.guid

    internal var presentationMetadata: AudiobookPresentationMetadata
        private set
    internal var toc: Toc? = null
        private set

    internal var currentTocEntry: TocEntry? = null
        private set
    /**
     * Taken from the track number in the session metadata, and used as the TOC index when
     * positions are persisted.
     */
    var currentTocEntryIndex: Int? = null
        private set
    /**
     * The three duration fields stay at -1 until updateDurations has seen both a TOC and a current
     * entry.
     */
    var totalDuration: Int = -1
        private set
    var previousTocEntriesDuration: Int = -1
        private set
    var remainingTocEntriesDuration: Int = -1
        private set
    internal val isMusic: Boolean = audiobook.isMusic()

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val positionPersister: PlayingPositionPersister = library.playingPositionPersister
    internal val sleepTimerHandler = TimerHandler()

    /**
     * The receiver is given storePlayingPosition as its callback, so analytics progress events
     * also save the position; it is registered in init and removed in invalidate.
     */
    private val progressEventReceiver: PlayerProgressAnalyticsEventReceiver =
        PlayerProgressAnalyticsEventReceiver(audiobook.guid) { storePlayingPosition() }

    internal var invalidated = false
        private set
    private val listeners = mutableSetOf<Listener>()

    /**
     * playbackShouldStart records that the caller asked for playback, while playbackStarted
     * records that the start command was actually sent; together they make startPlaybackIfNeeded
     * send the command at most once.
     */
    private var playbackShouldStart: Boolean = false
    private var playbackStarted: Boolean = false

    /**
     * Taken from startAt, otherwise from the persisted position, falling back to
     * Position.beginning when nothing was stored.
     */
    private var startPosition: Position? = null

    private val mediaBrowser: MediaBrowserCompat
    private var mediaController: MediaControllerCompat? = null

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            this@AudiobookPlayer.onMediaBrowserConnected()
        }

        // A suspended or failed connection is only logged; mediaController is not created, so
        // controller-dependent calls do nothing.
        override fun onConnectionSuspended() {
            Log.error("")
        }

        override fun onConnectionFailed() {
            Log.error("")
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onSessionEvent(event: String?, extras: Bundle?) {
            val exception: Exception? = tryCatch { extras?.getSerializable("exception") as? Exception }

            // The payload is built only when an exception was passed. Extra context entries are
            // added after the four fixed keys, so on a key clash the extra context value wins.
            fun reportError(title: String) {
                val errorSource = extras?.getString("errorsource")

                val extraContext: Map<String, String>? = tryCatch {
                    extras?.getSerializable("extracontext")?.unsafeCast<HashMap<String, String>>()
                }

                var contextPayload: Map<String, Any?>? = null
                if (exception != null) {
                    contextPayload = mapOf(
                        "Exception message" to exception.message,
                        "Exception class name" to exception.javaClass.name,
                        "Exception" to exception,
                        "Error source" to errorSource
                    ) + (extraContext ?: emptyMap())
                }

                RichieErrorReporting.sendErrorReport(title, "Extra info", contextPayload)
            }

            when (event) {
                "drmerror" -> {
                    reportError("Unexpected error from audio player")
                    listeners { listener -> listener.onUserVisibleError(exception) }
                }
                "connectionupdate" -> {
                    // With no extras the connection counts as available, and a reason is parsed
                    // only when it is unavailable.
                    val isAvailable = extras?.getBoolean("connectionavailable") ?: true
                    val reason: PlaybackConnectionMonitor.ErrorReason? =
                        if (!isAvailable && extras != null) {
                            val errorReason = extras.getString("connectionerrorreason")
                            errorReason?.let {
                                // The reason string must match an ErrorReason constant name, and
                                // the lookup is wrapped in tryCatch.
                                tryCatch { PlaybackConnectionMonitor.ErrorReason.valueOf(it) }
                            }
                        } else {
                            null
                        }

                    // Only NETWORK_ERROR produces an error report, while listeners are told about
                    // every connection update; other event names are ignored.
                    if (reason == PlaybackConnectionMonitor.ErrorReason.NETWORK_ERROR) {
                        reportError("Network error in audio player")
                    }

                    listeners { listener ->
                        listener.onConnectionUpdate(isAvailable, reason)
                    }
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // A null metadata object maps to -1, which leaves the current entry untouched but
            // still refreshes durations and listeners.
            val currentEntryIndex =
                metadata?.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)?.toInt() ?: -1
            if (currentEntryIndex != -1) {
                currentTocEntry = toc?.entries?.get(currentEntryIndex)
                currentTocEntryIndex = currentEntryIndex
                listeners { listener -> listener.onTocEntry(currentTocEntry) }
            }

            updateDurations()
            listeners { listener -> listener.onMetadataChanged(metadata) }
            storePlayingPosition()
        }

        // The position is saved before listeners run, so it is stored on every state change.
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            storePlayingPosition()
            listeners { listener -> listener.onPlaybackStateChanged(state) }
        }
    }

    private val tocUpdateDisposable: Disposable

    init {
        library.addPlayerAnalyticsEventListener(progressEventReceiver)
        val (metadata, initialToc) = audiobook.presentationMetadata()
        presentationMetadata = metadata
        toc = initialToc

        if (startAt != null) {
            startPosition = startAt
            if (playbackShouldStart) {
                startPlaybackIfNeeded()
            }
        } else {
            // The position is read asynchronously, so this callback may run after startPlayback or
            // after connection; it retries the start itself in case it was the last missing piece.
            positionPersister.readStoredPosition(presentationMetadata.guidString) { position: Position? ->
                startPosition = position ?: Position.beginning
                if (playbackShouldStart) {
                    startPlaybackIfNeeded()
                }
            }
        }

        listeners { listener ->
            listener.onPresentationMetadataReceived(presentationMetadata)
        }

        // Connecting is asynchronous, and the controller only appears in onMediaBrowserConnected.
        mediaBrowser = MediaBrowserCompat(
            context,
            ComponentName(context, AudiobookPlayerService::class.java),
            connectionCallback,
            null
        )

        mediaBrowser.connect()

        // TOC changes emitted by the audiobook replace the stored TOC for the lifetime of the
        // player; the subscription is disposed in invalidate.
        tocUpdateDisposable = audiobook.tocUpdate.subscribeBy {
            tocUpdated(it)
        }
    }

    internal fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    internal fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * The controller callback is registered before the start attempt, so state and metadata from
     * the first playback reach listeners.
     */
    private fun onMediaBrowserConnected() {
        mediaBrowser.sessionToken.also { token ->
            mediaController = MediaControllerCompat(context, token).apply {
                registerCallback(controllerCallback)
            }
        }

        startPlaybackIfNeeded()
    }

    /**
     * Pausing is sent only in STATE_PLAYING, so the sleep timer does not disturb a paused or
     * stopped session.
     */
    private fun pause() {
        mediaController?.let {
            val state = it.playbackState
            if (state?.state == PlaybackStateCompat.STATE_PLAYING) {
                it.transportControls.pause()
            }
        }
    }

    private fun storePlaybackSpeed(value: PlaybackSpeed) {
        // The ordinal is stored, and the playbackSpeed getter reads it back as an index into
        // PlaybackSpeedProvider.getSpeeds().
        preferences.edit().putInt("RichieAudiobooksPlaybackSpeed", value.ordinal).apply()
    }

    private fun startPlaybackIfNeeded() {
        if (!playbackShouldStart) {
            return
        }

        if (playbackStarted) {
            return
        }

        // Without a start position this waits; the position callback or a later TOC update calls
        // this again.
        startPosition?.let { playAtPosition(it) }
    }

    /**
     * Nothing is stored until the current entry index, the controller and a playback state all
     * exist. For example, with 600 in earlier entries, 30 seconds into this one and a total of
     * 1200, the stored fraction is (600 + 30) / 1200 = 0.525.
     */
    internal fun storePlayingPosition() {
        val entryIndex = currentTocEntryIndex ?: return
        val mediaController = mediaController ?: return
        val state = mediaController.playbackState ?: return

        positionPersister.storePosition(
            guid,
            entryIndex,
            state.position,
            (previousTocEntriesDuration + positionInCurrentTocEntry.toDouble()) / totalDuration
        )
    }

    private fun tocUpdated(toc: Toc) {
        this.toc = toc
        // The current entry is swapped for its equivalent in the new TOC, matched with
        // isSameEntry, so later indexOf lookups find it. If no entry matches, the old object is
        // kept.
        toc.entries.find {
            it.isSameEntry(currentTocEntry)
        }?.let {
            currentTocEntry = it
        }

        listeners { listener -> listener.onTocUpdated(toc) }

        startPlaybackIfNeeded()
    }

    /**
     * For entry durations [100, 200, 300] with the current entry at index 1, total is 600,
     * previous is 100 and remaining is 500, which includes the current entry. If indexOf returns
     * -1, both previous and remaining become 0.
     */
    internal fun updateDurations() {
        toc?.let { toc ->
            currentTocEntry?.let { entry ->
                val entryIndex = toc.indexOf(entry)
                totalDuration = toc.entries.sumOf { it.duration }

                previousTocEntriesDuration = 0
                if (entryIndex > 0) {
                    previousTocEntriesDuration =
                        toc.entries.subList(0, entryIndex).sumOf { it.duration }
                }

                remainingTocEntriesDuration = 0
                if (entryIndex >= 0) {
                    remainingTocEntriesDuration =
                        toc.entries.subList(entryIndex, toc.entries.size).sumOf { it.duration }
                }
            }
        }
    }

    /**
     * A one-shot teardown that stores the position and stops playback only if playback was
     * requested. Listeners are told before the set is cleared, so they get this last callback.
     */
    fun invalidate(ignorePlayingPosition: Boolean = false) {
        if (invalidated) {
            return
        }

        // This is captured before the flags are reset, because the store and stop steps below
        // depend on whether playback had been requested.
        val playbackWasRequested = playbackShouldStart

        // Listeners are notified before they are cleared; the copy made by the helper keeps
        // removal during the callback harmless.
        listeners { listener -> listener.onPlayerInvalidated() }
        listeners.clear()

        library.removePlayerAnalyticsEventListener(progressEventReceiver)
        playbackShouldStart = false
        playbackStarted = false
        invalidated = true

        if (!ignorePlayingPosition && playbackWasRequested) {
            storePlayingPosition()
        }

        mediaController?.let { mc ->
            if (playbackWasRequested) {
                mc.transportControls.stop()
            }
            mc.unregisterCallback(controllerCallback)
        }

        mediaController = null

        mediaBrowser.disconnect()
        tocUpdateDisposable.dispose()
        sleepTimerHandler.cancel()
    }

    /**
     * With no controller this does nothing and leaves playbackStarted false, so the connect
     * callback can still start playback later. Music always plays at the default speed, and other
     * audiobooks use the saved speed.
     */
    fun playAtPosition(position: Position) {
        mediaController?.let { mController ->
            playbackStarted = true

            val bundle = Bundle()
            bundle.putParcelable("audiobook", presentationMetadata)
            bundle.putInt("tracknumber", position.fileIndex)
            bundle.putLong("trackposition", position.positionInFile)
            bundle.putFloat(
                "playbackspeed",
                if (isMusic) PlaybackSpeedProvider.getDefault().floatValue else playbackSpeed.floatValue
            )

            mController.transportControls.sendCustomAction("startplayback", bundle)
        }
    }

    internal fun fastForward() {
        // The same guard recurs on the commands below: after invalidate it throws AssertionError
        // when hard assertions are enabled, otherwise it logs with a stack trace and ignores the
        // call.
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        mediaController?.transportControls?.fastForward()
    }

    internal fun rewind() {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        mediaController?.transportControls?.rewind()
    }

    internal fun seekTo(position: Long) {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        mediaController?.transportControls?.seekTo(position)
    }

    internal fun selectTocEntry(tocEntry: TocEntry) {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        // The session queue is addressed by the entry's own index field, not by its position in
        // the current TOC list.
        mediaController?.transportControls?.skipToQueueItem(tocEntry.index.toLong())
    }

    internal fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        // The speed is re-read through the getter after storing. SharedPreferences.apply updates
        // the in-memory values immediately, so the new value is the one sent.
        storePlaybackSpeed(playbackSpeed)

        val bundle = Bundle()
        bundle.putFloat("playbackspeed", this.playbackSpeed.floatValue)
        mediaController?.transportControls?.sendCustomAction("playbackspeed", bundle)
    }

    /**
     * Any running timer is cancelled first, so passing null just clears the timer. The handler is
     * given pause as the action to run when time is up, along with a block that reports
     * timeRemaining to listeners.
     */
    internal fun setSleepTimer(durationMillis: Long?) {
        sleepTimerHandler.cancel()

        durationMillis?.let {
            sleepTimerHandler.runAfter(it, { pause() }) {
                listeners { listener -> listener.onSleepTimerUpdated(sleepTimerHandler.timeRemaining) }
            }
        }
    }

    fun startPlayback() {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        // Repeated calls after the first are ignored, even if the start command has not gone out
        // yet.
        if (playbackShouldStart) {
            return
        }

        playbackShouldStart = true
        startPlaybackIfNeeded()
    }

    fun togglePlay() {
        if (invalidated) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        // With no playback state the else branch runs and sends play.
        if (mediaController?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
            mediaController?.transportControls?.pause()
        } else {
            mediaController?.transportControls?.play()
        }
    }

    internal val playbackSpeed: PlaybackSpeed
        get() {
            val index = preferences.getInt(
                "RichieAudiobooksPlaybackSpeed",
                PlaybackSpeedProvider.getDefault().ordinal
            )
            // The stored ordinal is used directly as a list index, so it relies on the order of
            // getSpeeds() staying fixed.
            return PlaybackSpeedProvider.getSpeeds()[index]
        }

    internal val playbackState: PlaybackStateCompat?
        get() = mediaController?.playbackState

    internal val metadata: MediaMetadataCompat?
        get() = mediaController?.metadata

    val isPlaying: Boolean
        get() {
            mediaController?.playbackState?.let {
                val playbackState = it.state

                if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                    return true
                }
            }

            return false
        }

    val canStartPlaying: Boolean
        get() {
            if (invalidated) {
                if (RAssert.hardAssertionsEnabled) {
                    throw AssertionError("Assertion failure!")
                }
                Log.error { "Assertion failure!" }
                DebugUtils.printStackTrace(2)
                return false
            }
            return mediaController?.playbackState?.let {
                // Only the paused and stopped states allow starting; a missing controller or state
                // gives false.
                return it.state == PlaybackStateCompat.STATE_PAUSED ||
                    it.state == PlaybackStateCompat.STATE_STOPPED
            } ?: false
        }

    val positionInCurrentTocEntry: Int
        get() = ((playbackState?.position ?: 0L) / 1000).toInt()

    private fun listeners(listener: (listener: Listener) -> Unit) {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a concurrent modification error.
        listeners.toSet().forEach(listener)
    }
}
