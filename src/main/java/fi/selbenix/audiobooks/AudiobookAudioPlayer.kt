/*
 * Plays an audiobook through ExoPlayer one table-of-contents entry at a time, building a new
 * player for each entry. prepareTocEntry creates a SingleSubject, stores it in mediaPlayer, and
 * completes it once a media item, a data source factory, a token and a DRM factory have all
 * resolved and the player is prepared. The control methods attach their action to that subject, so
 * it runs once the player is ready; with no subject they return an error Single, except play,
 * which can prepare the current entry again. A Player.EventListener on each player turns buffering
 * and end-of-track events into Listener callbacks, and onPlaybackEnded either moves on to the next
 * entry or stops and prepares the first entry again. prepareAudiobook must set the toc before
 * changeToTrack or advancing to the next track can find any entries.
 */
package fi.selbenix.audiobooks

import android.content.Context
import android.os.Build
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.extensions.token
import fi.selbenix.common.rx.DownloadError
import fi.selbenix.common.rx.isCompleted
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.rx.success
import fi.selbenix.common.tryCatch
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.functions.Function4
import fi.selbenix.rxjava.subjects.SingleSubject

/**
 * skipDurationSeconds is converted to milliseconds once, and context is passed to every player
 * builder.
 */
class AudiobookAudioPlayer(
    private val context: Context,
    private val tocEntryPlaybackBroadcaster: TocEntryPlaybackBroadcaster,
    skipDurationSeconds: Int
) {
    /**
     * position and duration are in milliseconds. state uses integer codes: 8 while preparing, then
     * 6, 3, 2 or 1 from playbackStateInfo. speed is 0 whenever the player is not playing, and
     * currentTocEntryIndex is -1 when no entry is set.
     */
    data class PlaybackStateInfo(
        val currentTocEntryIndex: Long,
        val position: Int,
        val duration: Int,
        val state: Int,
        val speed: Float,
        val guid: Guid?
    )

    /**
     * PLAYER covers errors that a prepared MediaPlayerWrapper reports through errorCallback, and
     * PLAYER_SETUP covers failures while a player is being prepared, reported by
     * handlePrepareError.
     */
    enum class ErrorSource {
        PLAYER,
        PLAYER_SETUP
    }

    interface Listener {
        fun onBookWillComplete()
        fun onBookDidComplete()
        /**
         * Receives a snapshot of the finishing track, taken from the old player before the next
         * entry is prepared.
         */
        fun onTrackWillComplete(playbackStateInfo: PlaybackStateInfo)
        fun onTrackDidComplete(nextTocEntry: TocEntry)
        fun onDidUpdatePlaybackState(playbackStateInfo: PlaybackStateInfo)
        fun onDidStartBuffering()
        fun onDidEndBuffering()
        fun onPermanentPlayerError(
            exception: Throwable,
            playbackStateInfo: PlaybackStateInfo?,
            errorSource: ErrorSource,
            extraContext: HashMap<String, String>? = null
        )

        /**
         * Called only from errorCallback, and only when a snapshot exists; onPermanentPlayerError
         * always follows it.
         */
        fun onDidResetDueToError(e: Exception, lastPlaybackState: PlaybackStateInfo?)
    }

    /**
     * For example, 15 seconds becomes 15000 ms, which skipBackward and skipForward subtract from
     * or add to the current position.
     */
    private val skipDuration = skipDurationSeconds * 1000
    var listener: Listener? = null

    /**
     * Holds the pending or ready player for currentTocEntry. Each prepareTocEntry call replaces it
     * and release sets it to null; when it is null, play() must prepare the entry again.
     */
    internal var mediaPlayer: SingleSubject<MediaPlayerWrapper>? = null
    internal var currentTocEntry: TocEntry? = null
    private var toc: Toc? = null

    private var isBuffering = false
    /**
     * Kept so that onPlaybackEnded and a failed preparation can detach it from the player it was
     * added to.
     */
    private var playerEventListener: Player.EventListener? = null
    internal var playbackSpeed = 1.0f
    /**
     * A position in milliseconds that play() seeks to once after it has to prepare the entry
     * again; it is then cleared.
     */
    internal var playbackPositionOnError: Int? = null
    /**
     * Updated every time a snapshot is built, so errorCallback can report the state from before
     * the failure.
     */
    internal var lastPlaybackState: PlaybackStateInfo? = null

    /**
     * Given to every MediaPlayerWrapper. With a snapshot it reports a reset and then a permanent
     * error that carries the snapshot; without one it reports only the permanent error, with a
     * null state.
     */
    private fun errorCallback(): (e: Exception) -> Unit = { e ->
        lastPlaybackState?.let {
            listener?.onDidResetDueToError(e, it)
            listener?.onPermanentPlayerError(e, it, ErrorSource.PLAYER)
        } ?: listener?.onPermanentPlayerError(e, null, ErrorSource.PLAYER)
    }

    /**
     * Runs on STATE_ENDED. It acts only when the subject already holds a player; otherwise it logs
     * an error and returns.
     */
    internal fun onPlaybackEnded() {
        val mediaPlayerWrapper = mediaPlayer?.value
        mediaPlayerWrapper?.getMediaPlayer()?.let { exoPlayer ->
            val toc = toc
            val currentTocEntry = currentTocEntry

            if (toc != null && currentTocEntry != null) {
                val nextTocEntry = toc.nextTocEntry(currentTocEntry)

                val listener = listener
                Log.debug { "Playback ended for track: $currentTocEntry" }
                Log.debug { "Next track: $nextTocEntry" }
                Log.debug { "Player position: ${exoPlayer.currentPosition}" }
                // The entry's duration is in seconds, so it is multiplied by 1000 to compare with
                // the player's millisecond values in the logs.
                val duration = currentTocEntry.duration * 1000
                Log.debug { "Track duration: $duration" }
                Log.debug { "Player duration: ${exoPlayer.duration}" }

                // Detached first, so the ended player sends no more events to this instance while
                // it is being replaced.
                playerEventListener?.let { exoPlayer.removeListener(it) }
                playerEventListener = null

                if (nextTocEntry != null) {
                    Log.debug { "Continuing to the next track" }
                    // The snapshot is read from the old player before playFromTocEntry releases
                    // it, so it still shows the finished track's position.
                    playbackStateInfo().success { stateInfo ->
                        listener?.onTrackWillComplete(stateInfo)
                        playFromTocEntry(nextTocEntry)
                        listener?.onTrackDidComplete(nextTocEntry)
                    }
                } else {
                    Log.debug { "Reached the end of the book" }
                    listener?.onBookWillComplete()
                    stop()
                    // The first entry is prepared but not started, so the book is ready to play
                    // again from the beginning; onBookDidComplete waits for that preparation. An
                    // empty entries list throws here.
                    prepareTocEntry(toc.entries[0]).success {
                        listener?.onBookDidComplete()
                    }
                }
            }
            return
        }

        Log.error { "Media player not available" }
    }

    /**
     * Broadcasts the end of the current entry through stop(), prepares the new one and starts it
     * once it is ready. The returned Single emits Unit when preparation completes.
     */
    internal fun playFromTocEntry(tocEntry: TocEntry): Single<Unit> {
        Log.debug { "Play from toc entry: $tocEntry" }
        stop()
        return prepareTocEntry(tocEntry).also { source -> source.success {
            play()
        } }.map { }
    }

    /**
     * Each call creates a separate listener object, one for each player.
     */
    private fun playerEventListener() = object : Player.EventListener {
        override fun onPlaybackStateChanged(state: Int) {
            // Every state change goes through handleBuffering, which notifies the listener only
            // when the buffering flag actually changes.
            handleBuffering(state == Player.STATE_BUFFERING)
            if (state == Player.STATE_ENDED) {
                onPlaybackEnded()
            }
        }

        // Pushes a fresh snapshot whenever playback starts or stops.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            sendPlaybackStateInfo()
        }
    }

    /**
     * An unfinished subject from an earlier call is failed with PlayerNotUsable first. Anything
     * waiting on it then fails, its pending zip sees it completed and builds no player, and
     * handlePrepareError only logs it.
     */
    internal fun prepareTocEntry(tocEntry: TocEntry): Single<MediaPlayerWrapper> {
        Log.debug { "Prepare toc entry: $tocEntry" }
        mediaPlayer?.let {
            if (!it.isCompleted()) {
                it.onError(AudiobooksError.PlayerNotUsable)
            }
        }
        release()
        // Must come before currentTocEntry is reassigned, so the end is broadcast for the entry
        // that was playing.
        tocEntryPlaybackBroadcaster.sendPlaybackDidEnd(currentTocEntry)
        currentTocEntry = tocEntry
        isBuffering = false

        val prepareToken = SingleSubject.create<MediaPlayerWrapper>()
        // Subscribing right away sends any failure of this subject to handlePrepareError, even
        // when no caller subscribes.
        prepareToken.subscribeBy(onError = { handlePrepareError(it) })
        mediaPlayer = prepareToken

        val provider = Provider
        // A player is built only after all four inputs resolve; the first failure goes to the
        // onError handler below.
        Single.zip(
            provider.mediaItemProvider.single.flatMap { mediaItemProvider ->
                mediaItemProvider.mediaItem(tocEntry.guid)
            },
            provider.cacheDataSourceFactory.single,
            provider.tokenProvider.single.flatMap { tokenProvider -> tokenProvider.token() },
            provider.drmSessionManagerFactory.single,
            Function4<MediaItem, DataSource.Factory, Optional<String>, DrmSessionManagerFactory, Unit> { mediaItem, dataSourceFactory, token, drmSessionManagerFactory ->
                // A token already failed by a newer prepareTocEntry call gets no player.
                if (prepareToken.isCompleted()) {
                    return@Function4
                }
                // Every entry gets a new player; the previous one was released above.
                val player = SimpleExoPlayer.Builder(
                    context,
                    DefaultRenderersFactory(context),
                    DefaultExtractorsFactory()
                )
                    .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory()))
                    .build()
                val eventListener = playerEventListener()
                player.addListener(eventListener)
                // Stored before prepare so the catch block can detach it again.
                playerEventListener = eventListener
                try {
                    val mediaSourceFactory = DashMediaSource.Factory(dataSourceFactory)
                    val audioAsset = mediaItem.audioAsset
                    // A DRM session manager is attached only when the asset reports DRM, using the
                    // token and the key set id from the media item.
                    if (audioAsset != null && audioAsset.hasDrm) {
                        mediaSourceFactory.setDrmSessionManagerProvider(
                            drmSessionManagerFactory.drmSessionManagerProvider(
                                token.value,
                                mediaItem.playbackProperties?.drmConfiguration?.keySetId
                            )
                        )
                    }
                    // The media item is always loaded through a DASH media source.
                    player.addMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
                    player.prepare()
                    // Completing the subject runs every action that was queued on it while
                    // preparation was still going on.
                    prepareToken.onSuccess(MediaPlayerWrapper(player, errorCallback()))
                } catch (e: Exception) {
                    // The player built here is detached and released, and the subject is failed
                    // only if a newer call has not already failed it.
                    player.removeListener(eventListener)
                    playerEventListener = null
                    player.release()
                    if (!prepareToken.isCompleted()) {
                        prepareToken.onError(e)
                    }
                }
            }
        ).subscribeBy(onError = {
            Log.error(it)
            if (!prepareToken.isCompleted()) {
                prepareToken.onError(it)
            }
            if (mediaPlayer === prepareToken) {
                // Cleared only if no newer preparation has replaced this subject, so a newer
                // player is never dropped.
                mediaPlayer = null
            }
        })

        // 8: connecting state while the player is being prepared
        listener?.onDidUpdatePlaybackState(
            PlaybackStateInfo(
                tocEntry.index.toLong(),
                0,
                tocEntry.duration * 1000,
                8,
                0.0f,
                tocEntry.guid
            )
        )
        // Returned before preparation finishes; the listener has already been told that the entry
        // is connecting, with speed 0.
        return prepareToken
    }

    fun changeToTrack(index: Int): Single<Unit> {
        Log.debug { "Change to track" }
        // A missing toc or an index out of range returns an error Single and leaves the player
        // alone.
        return toc?.entries?.getOrNull(index)?.let { tocEntry ->
            playFromTocEntry(tocEntry)
        } ?: errorSingle()
    }

    fun pause(): Single<Unit> {
        Log.debug { "Pause" }
        return mediaPlayer?.let {
            it.also { source -> source.success { mediaPlayerWrapper -> mediaPlayerWrapper.pause() } }.map { }
        } ?: errorSingle()
    }

    fun play(): Single<Unit> {
        Log.debug { "Play" }
        // Each preparation creates a new player, so the stored speed is applied again every time
        // playback starts, on API M and above only.
        val startPlayback: (MediaPlayerWrapper) -> Unit = { mediaPlayerWrapper ->
            mediaPlayerWrapper.start()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayerWrapper.setPlaybackParams(PlaybackParameters(playbackSpeed))
            }
        }
        // With no subject but a known entry, play() prepares that entry again, seeks to
        // playbackPositionOnError if it is set, and then starts.
        return mediaPlayer?.let { mediaPlayerSubject ->
            mediaPlayerSubject.also { source -> source.success { startPlayback(it) } }.map { }
        } ?: currentTocEntry?.let { tocEntry ->
            prepareTocEntry(tocEntry)
                .map { mediaPlayerWrapper ->
                    playbackPositionOnError?.let { position -> mediaPlayerWrapper.seekTo(position) }
                    // Cleared so that a later preparation does not apply the same position again.
                    playbackPositionOnError = null
                    mediaPlayerWrapper
                }
                .map { startPlayback(it) }
                .map { }
        } ?: Single.error(Exception("Could not start playback"))
    }

    private fun sendPlaybackStateInfo(playbackStateInfo: PlaybackStateInfo) {
        listener?.onDidUpdatePlaybackState(playbackStateInfo)
    }

    internal fun sendPlaybackStateInfo() {
        playbackStateInfo().success { stateInfo ->
            sendPlaybackStateInfo(stateInfo)
        }
    }

    /**
     * Resolves once the current player is ready, or fails immediately when there is no subject.
     */
    fun playbackStateInfo(): Single<PlaybackStateInfo> {
        val subject = SingleSubject.create<PlaybackStateInfo>()
        val mediaPlayer = mediaPlayer?.let { mediaPlayerSubject ->
            mediaPlayerSubject.success { mediaPlayerWrapper ->
                subject.onSuccess(playbackStateInfo(mediaPlayerWrapper))
            }
        }
        // This local is null only when the mediaPlayer field was null.
        if (mediaPlayer == null) {
            Log.debug { "No media player for playback state info" }
            subject.onError(Exception())
        }
        return subject
    }

    /**
     * Buffering takes priority over playing. A player that is not playing reports 1 at position 0
     * and 2 anywhere else, so a track paused at 0 ms shows as stopped.
     */
    internal fun playbackStateInfo(mediaPlayer: MediaPlayerWrapper): PlaybackStateInfo {
        val tocEntry = currentTocEntry
        // 6: buffering, 3: playing, 1: stopped, 2: paused
        val playbackState = if (isBuffering) {
            6
        } else if (mediaPlayer.isPlaying()) {
            3
        } else {
            if (mediaPlayer.getCurrentPosition() == 0) {
                1
            } else {
                2
            }
        }
        val playbackStateInfo = PlaybackStateInfo(
            currentTocEntryIndex = tocEntry?.index?.toLong() ?: -1,
            position = mediaPlayer.getCurrentPosition(),
            duration = mediaPlayer.getDuration(),
            state = playbackState,
            speed = if (mediaPlayer.isPlaying()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below API M, playback parameters are not read, so the default speed from
                    // PlaybackSpeedProvider is reported instead.
                    PlaybackSpeedProvider.getDefault().floatValue
                } else {
                    mediaPlayer.getPlaybackParams()?.speed ?: 0.0f
                }
            } else {
                0.0f
            },
            tocEntry?.guid
        )
        // Cached for errorCallback.
        lastPlaybackState = playbackStateInfo
        return playbackStateInfo
    }

    fun prepareAudiobook(
        toc: Toc,
        trackNumber: Int,
        trackPosition: Long,
        playbackSpeed: Float
    ): Single<Unit> {
        Log.debug { "Prepare audiobook" }
        this.toc = toc
        this.playbackSpeed = playbackSpeed

        // trackNumber indexes toc.entries directly, and trackPosition is in milliseconds and
        // applied once the player is ready. The speed is stored here and takes effect on the next
        // play().
        return prepareTocEntry(toc.entries[trackNumber]).also { source -> source.success {
            this.seekTo(trackPosition)
        } }.map { }
    }

    fun release() {
        Log.debug { "Release" }
        // If the subject has not completed yet, the release waits until the player is ready.
        mediaPlayer?.let {
            it.success { mediaPlayerWrapper -> mediaPlayerWrapper.release() }
        }
        // Cleared at once, so later calls do not attach actions to the old player.
        mediaPlayer = null
    }

    /**
     * The position is in milliseconds and is narrowed to Int for the wrapper.
     */
    fun seekTo(position: Long): Single<Unit> {
        Log.debug { "Seek to" }
        return mediaPlayer?.let { mediaPlayerSubject ->
            mediaPlayerSubject.also { source -> source.success { mediaPlayerWrapper ->
                mediaPlayerWrapper.seekTo(position.toInt())
            } }.map { }
        } ?: errorSingle()
    }

    fun setPlaybackSpeed(speed: Float): Single<Unit> {
        Log.debug { "Set playback speed: $speed" }
        // Below API M the speed is neither stored nor applied. On API M and above it is stored
        // even when there is no player, so the next play() uses it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playbackSpeed = speed
            mediaPlayer?.let { mediaPlayerSubject ->
                mediaPlayerSubject.also { source -> source.success { mediaPlayerWrapper ->
                    mediaPlayerWrapper.setPlaybackParams(PlaybackParameters(speed))
                } }.map { }
            } ?: errorSingle()
        } else {
            errorSingle()
        }
    }

    /**
     * For example, at 10000 ms with a 15000 ms skip, seekTo receives -5000. The seek goes through
     * this.seekTo, which queues it on the current subject.
     */
    fun skipBackward(): Single<Unit> {
        Log.debug { "Skip backward" }
        return mediaPlayer?.let { mediaPlayerSubject ->
            mediaPlayerSubject.also { source -> source.success { mediaPlayerWrapper ->
                this.seekTo((mediaPlayerWrapper.getCurrentPosition() - skipDuration).toLong())
            } }.map { }
        } ?: errorSingle()
    }

    fun skipForward(): Single<Unit> {
        Log.debug { "Skip forward" }
        return mediaPlayer?.let { mediaPlayerSubject ->
            mediaPlayerSubject.also { source -> source.success { mediaPlayerWrapper ->
                this.seekTo((mediaPlayerWrapper.getCurrentPosition() + skipDuration).toLong())
            } }.map { }
        } ?: errorSingle()
    }

    /**
     * Does not release the player or clear the subject, and broadcasts the end of the current
     * entry even when there is no player.
     */
    fun stop() {
        Log.debug { "Stop" }
        mediaPlayer?.let {
            it.success { mediaPlayerWrapper -> mediaPlayerWrapper.stop() }
        }

        tocEntryPlaybackBroadcaster.sendPlaybackDidEnd(currentTocEntry)
    }

    fun updateToc(toc: Toc) {
        Log.debug { "Update toc" }

        this.toc = toc
        val oldTocEntry = currentTocEntry

        // Entries are matched by guid. If the current entry is missing from the new toc,
        // currentTocEntry is left unchanged.
        val newTocEntry = toc.entries.firstOrNull { it.guid == currentTocEntry?.guid }
        newTocEntry?.let { tocEntry ->
            currentTocEntry = tocEntry

            // A change in offline availability rebuilds the player, so it keeps its position and
            // resumes if it was playing.
            if (oldTocEntry?.isAvailableOffline != tocEntry.isAvailableOffline) {
                Log.debug { "Offline availability changed, preparing again: $tocEntry" }
                val player = mediaPlayer?.value?.getMediaPlayer()
                // Both reads are guarded with tryCatch, and a missing value falls back to position
                // 0 and not playing.
                val oldPosition = tryCatch { player?.currentPosition } ?: 0L
                val wasPlaying = tryCatch { player?.isPlaying } ?: false
                // seekTo and play act through actions queued on the new subject; the Singles they
                // return are not waited on here.
                prepareTocEntry(tocEntry)
                    .map { seekTo(oldPosition) }
                    .map {
                        if (wasPlaying) {
                            play()
                        }
                    }
                    .subscribe { _, e ->
                        sendPlaybackStateInfo()
                        if (e == null) {
                            Log.debug { "Toc entry prepared again" }
                        } else {
                            Log.warn { "Failed to prepare toc entry again: $e" }
                        }
                    }
            }
        }
    }

    private fun errorSingle(message: String? = null): Single<Unit> {
        return Single.error(Exception(message))
    }

    /**
     * Repeated calls with the same value are ignored, so each start and end of buffering is
     * reported once.
     */
    internal fun handleBuffering(buffering: Boolean) {
        if (buffering) {
            if (!isBuffering) {
                Log.debug { "Buffering started" }
                isBuffering = true
                listener?.onDidStartBuffering()
            }
        } else {
            if (isBuffering) {
                Log.debug { "Buffering ended" }
                isBuffering = false
                listener?.onDidEndBuffering()
            }
        }
    }

    /**
     * PlayerNotUsable comes from a subject being superseded and is only logged. Every other error
     * is reported as PLAYER_SETUP with a null state, plus a context map for the known error types,
     * or null for any other type.
     */
    private fun handlePrepareError(error: Throwable) {
        if (error is AudiobooksError.PlayerNotUsable) {
            Log.debug("Player discarded before it became usable")
        } else {
            val extraContext = if (error is DownloadError) {
                hashMapOf(
                    "URL" to error.url.toString(),
                    "Exception cause" to (error.cause?.toString() ?: ""),
                    "Exception cause message" to (error.cause?.message ?: "")
                )
            } else if (error is AudiobooksError.BadHttpStatus) {
                hashMapOf(
                    "URL" to error.url.toString(),
                    "Status code" to error.statusCode.toString()
                )
            } else if (error is AudiobooksError.BadResponse) {
                hashMapOf(
                    "URL" to error.url.toString(),
                    "Response contents" to error.response,
                    "Status code" to error.statusCode.toString(),
                    "Exception cause" to (error.exception?.toString() ?: ""),
                    "Exception cause message" to (error.exception?.message ?: "")
                )
            } else if (error is AudiobooksError.TrackNotFound) {
                hashMapOf("Track GUID" to error.trackGuid.toString())
            } else {
                null
            }

            listener?.onPermanentPlayerError(
                error,
                null,
                ErrorSource.PLAYER_SETUP,
                extraContext
            )
        }
    }
}
