/*
 * Wraps an ExoPlayer instance as a content player. It builds a DASH, HLS or progressive media
 * source, shows video in an inflated PlayerView or parks it on a placeholder surface, and turns
 * ExoPlayer state and error callbacks into the reactive subjects inherited from ContentPlayer. It
 * also computes and seeks progress for live, on-demand and chapter-split audiobook content.
 * Subclasses create the player and prepare it with a source, while initialize links each load
 * context to player creation and the started flag to a once-a-second progress poll. Teardown runs
 * in a fixed order: detach the view, stop the instance, then release it.
 */
package fi.pridarel.player2.players.content

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.ViewGroup

import fi.pridarel.player2.players.content.TAG
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.DummySurface

import fi.hs.android.inapppurchase.ui.getTagAsChapterDurationInfo
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player.R
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.ExpandedScreen
import fi.pridarel.player2.players.PlayersPairOrDrmTokenFunction
import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Listens to ExoPlayer events; stopExoPlayerInstance removes it as a listener, so the callbacks
 * below fire only while it is registered.
 */
abstract class AbstractExoContentPlayer(
    val context: Context,
    val exoPlayerInitHelper: ExoPlayerInitHelper,
    val pridarelEnv: PridarelEnv
) : ContentPlayer(), Player.EventListener {

    /**
     * 10 000 ms: a position within this distance of the live point counts as live, both for
     * snapping reported progress and for seek choosing seekToLive.
     */
    val liveSeekThreshold = TimeUnit.SECONDS.toMillis(10)
    abstract fun createPlayerInstance(context: LoadContext)
    var playerView: PlayerView? = null
    /**
     * Reused scratch window for extractProgressFromTimeline; the other methods allocate their own
     * Window.
     */
    val window = Timeline.Window()
    /**
     * Created lazily on API 23+ by removePlayerViewIfItExists and released in
     * stopExoPlayerInstance; the player renders into it while no PlayerView is attached.
     */
    var dummySurface: DummySurface? = null

    var player: SimpleExoPlayer? = null

    /**
     * Set true on the first ready-and-playing state and false on video release or ad stop;
     * initialize uses it to switch the progress poll on and off.
     */
    val started: DefaultValueSubject<Boolean> = DefaultValueSubject(false)

    abstract fun preparePlayerWithMediaSource(mediaSource: MediaSource)
    abstract fun createMediaSource(context: LoadContext): MediaSource

    /**
     * DRM-protected content is checked first, so it always gets a DASH source even if also flagged
     * HLS; otherwise HLS, otherwise progressive with default extractors. All three use
     * CustomLoadErrorHandlingPolicy(5), and mediaDataSourceFactory must already be set or the !!
     * throws.
     */
    fun createMediaSource(context: LoadContext, uri: Uri, manager: DefaultDrmSessionManager?): MediaSource {
        val source: MediaSource = if (context.mediaXml.isDrmProtected()) {
            val chunkSourceFactory = DefaultDashChunkSource.Factory(exoPlayerInitHelper.mediaDataSourceFactory!!)
            val factory = DashMediaSource.Factory(chunkSourceFactory, exoPlayerInitHelper.mediaDataSourceFactory!!)
            if (manager != null) {
                // The provider hands out the same manager for every item; with no manager the
                // factory keeps its default DRM handling.
                factory.setDrmSessionManagerProvider { manager }
            }
            factory.setLoadErrorHandlingPolicy(CustomLoadErrorHandlingPolicy(5))
            factory.createMediaSource(MediaItem.fromUri(uri))
        } else if (context.mediaXml.isHls()) {
            HlsMediaSource.Factory(exoPlayerInitHelper.mediaDataSourceFactory!!)
                .setLoadErrorHandlingPolicy(CustomLoadErrorHandlingPolicy(5))
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            ProgressiveMediaSource.Factory(exoPlayerInitHelper.mediaDataSourceFactory!!, DefaultExtractorsFactory())
                .setLoadErrorHandlingPolicy(CustomLoadErrorHandlingPolicy(5))
                .createMediaSource(MediaItem.fromUri(uri))
        }
        return source
    }

    fun isPlayingVideo(): Boolean {
        // Throws if no load context has been published yet.
        val mediaType = loadContext.value!!.mediaXml.type
        return mediaType in listOf(
            MediaXml.MediaType.video_clip,
            MediaXml.MediaType.video_episode,
            MediaXml.MediaType.video_live
        )
    }

    /**
     * Reads only the last timeline window, so the timeline must have at least one window
     * (progressNow checks this). A non-seekable window gives 0/0/false. Example: a dynamic window
     * of 2 h, defaultPositionMs 7 195 000 and current 7 190 000; the snap limit is 7 185 000, so
     * current is raised to max and the UI shows the live point.
     */
    fun extractProgressFromTimeline(timeline: Timeline): Progress {

        timeline.getWindow(timeline.windowCount - 1, window)
        val isSeekable = window.isSeekable

        if (isSeekable) {
            val isDynamic = window.isDynamic
            var max: Long = player?.duration ?: 0
            var current: Long = player?.currentPosition ?: 0

            // Unknown position or duration, and live windows shorter than five minutes, are both
            // reported as zero so no scrub range is shown.
            if (current == C.TIME_UNSET || max == C.TIME_UNSET) {
                max = 0
                current = 0
            } else if (isDynamic && max < TimeUnit.MINUTES.toMillis(5)) {
                max = 0
                current = 0
            }

            current = current.coerceAtLeast(0L)

            // Near the default (live) position, report the end of the range instead of the exact
            // offset.
            if (isDynamic && (current > window.defaultPositionMs - liveSeekThreshold)) {
                current = max
            }

            // Progress holds Int milliseconds, so the Long values are narrowed here.
            return Progress(current.toInt(), max.toInt(), isDynamic)

        } else {
            // isSeekable is false on this branch.
            return Progress(0, 0, isSeekable)
        }
    }

    /**
     * For audiobooks each window is one chapter whose tag carries its offset in the whole book.
     * The result is chapter start plus position inside the current window, with the book's total
     * as max. Example: chapter start 600 000 and position 15 000 give 615 000. With no player or
     * an empty timeline, the last published progress is returned, which must be non-null.
     */
    fun extractSuplaPlusMediaProgressFromTimeline(
        timeline: Timeline
    ): Progress {
        val player = player
        if (player == null || timeline.isEmpty) {
            return progress.value!!
        }

        val window = Timeline.Window()
        timeline.getWindow(
            player.currentWindowIndex,
            window
        )
        val durationInfo = window.getTagAsChapterDurationInfo()
        return Progress(
            (durationInfo.start + player.currentPosition.toInt()).toInt(),
            durationInfo.totalDuration.toInt(),
            false
        )
    }

    /**
     * Used in error messages; falls back to "unknown" when no content is loaded.
     */
    val mediaID: String
        get() = if (loadContext.value != null) loadContext.value!!.mediaXml.mediaId.toString() else "unknown"

    fun initPlayerViewIfNeeded() {
        if (playerView == null) {
            refreshPlayerView()
        }
    }

    /**
     * The container must be stored before refreshPlayerView, which does nothing without one.
     */
    override fun initViews(container: ViewGroup?) {
        contentContainer = container
        TAG(this)
        refreshPlayerView()
    }

    /**
     * Creates a player instance for every valid load context emitted, and while content is started
     * reads its progress into progress once a second on the main thread. Both subscriptions are
     * disposed on release.
     */
    open fun initialize() {
        this.also {
            unsubscribeOnRelease(loadContext.filter { it.mediaXml.isValidContent() }.subscribe { createPlayerInstance(it) })
            // Both steps are switchMap, so a false on started disposes the running interval and
            // any pending inner observable, and each new true starts a fresh interval.
            unsubscribeOnRelease(started.behaviorSubject
                .switchMap { if (it) Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()) else Observable.empty() }
                .switchMap { PlayersPairOrDrmTokenFunction(this).apply(it) as Observable<Progress> }
                .subscribe(progress::onNext))
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    /**
     * Behind-live-window and HTTP 403 errors are reported as RecoverableDataSourceError. HTTP 404,
     * other source errors, renderer, unexpected and unknown types are reported as PlaybackError.
     * The 404 message also carries the failing URI and the mediaID.
     */
    override fun onPlayerError(error: ExoPlaybackException) {

        val errorType = PlayerErrorEvent.Type.RecoverableDataSourceError
        val playbackErrorType = PlayerErrorEvent.Type.PlaybackError

        if (error is ExoPlaybackException) {

            // Get more specific information about the error
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    // The exception occurred while loading data from a DataSource.
                    val cause: IOException = error.sourceException
                    when {
                        cause is BehindLiveWindowException -> {
                            // The player has fallen behind the live window.
                            errorEvents.onNext(PridarelPlayerErrorEvent(
                                    errorType,
                                    "BehindLiveWindowException exception",
                                    cause
                            ))
                        }
                        // 403 shares the recoverable type with behind-live-window, unlike 404
                        // below.
                        cause is HttpDataSource.InvalidResponseCodeException &&
                                cause.responseCode == 403 -> {
                            // The request failed with a 403 error
                            errorEvents.onNext(PridarelPlayerErrorEvent(
                                    errorType,
                                    "Source exception (403) ${error.message}",
                                    cause
                            ))
                        }
                        cause is HttpDataSource.InvalidResponseCodeException &&
                                cause.responseCode == 404 -> {
                            // The request failed with a 404 error
                            errorEvents.onNext(PridarelPlayerErrorEvent(
                                    playbackErrorType,
                                    "Source exception (404) " +
                                            "(${cause.dataSpec.uri}) " +
                                            "($mediaID)",
                                    cause
                            ))
                        }
                        else -> {
                            errorEvents.onNext(PridarelPlayerErrorEvent(
                                    playbackErrorType,
                                    "Source exception ${error.message}",
                                    cause
                            ))
                        }
                    }
                }

                ExoPlaybackException.TYPE_RENDERER -> {
                    // The exception occurred in a Renderer.
                    // Unsupported tracks are also reported from onTracksChanged
                    errorEvents.onNext(PridarelPlayerErrorEvent(
                            playbackErrorType,
                            "Renderer exception $mediaID ${error.rendererException.message} ${error.message}",
                            error.rendererException
                    ))
                }

                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    // The exception is a RuntimeException.
                    errorEvents.onNext(
                        PridarelPlayerErrorEvent(
                            playbackErrorType,
                            "Unexpected exception $mediaID ${error.message}",
                            error.unexpectedException
                        )
                    )
                }

                else -> {
                    errorEvents.onNext(
                        PridarelPlayerErrorEvent(
                            playbackErrorType,
                            "Unknown exception",
                            error
                        )
                    )
                }
            }

        } else {
            // It is not an ExoPlaybackException
            errorEvents.onNext(
                PridarelPlayerErrorEvent(
                    playbackErrorType,
                    "player exception is not ExoPlaybackException, (${error.type}) " + error.message,
                    error.cause
                )
            )
        }
    }

    /**
     * Maps player states to the inherited subjects. Buffering is emitted only on change, to avoid
     * duplicates. On READY, a pending seek is closed and the first ready-and-playing state sets
     * started, which begins progress polling. contentResumed fires on every ready-and-playing
     * state, including the first, right after contentStarted.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                if (!playWhenReady) {
                    contentPaused.onNext(Unit)
                }
            }
            Player.STATE_BUFFERING -> {
                if (!buffering.value) {
                    buffering.onNext(true)
                }
            }
            Player.STATE_READY -> {
                if (buffering.value) {
                    buffering.onNext(false)
                }
                // seek sets seekingNow true; it is cleared here once the player is ready, so
                // seekCompleted fires once per seek that reaches READY.
                if (seekingNow.value.seeking) {
                    seekingNow.onNext(SeekEvent(false))
                    seekCompleted.onNext(Unit)
                }
                if (playWhenReady) {
                    if (!started.value) {
                        started.onNext(true)
                        contentStarted.onNext(Unit)
                    }
                    contentResumed.onNext(Unit)
                } else {
                    contentPaused.onNext(Unit)
                }
            }
            Player.STATE_ENDED -> {
                // Stopping first lowers started, cancelling the poll before progress is zeroed and
                // contentEnded is sent.
                stopPlaybackAndFreeResourcesForAd()
                progress.onNext(Progress(0, 0, false))
                contentEnded.onNext(Unit)
            }
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    /**
     * Reports a PlaybackError when the video or audio renderer has tracks but supports none of
     * them. With no mapped track info yet, nothing is checked.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        val mappedTrackInfo = exoPlayerInitHelper.trackSelector?.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            // Utility method to check for unsupported tracks
            fun Int.isUnsupportedTrack() = mappedTrackInfo.getTypeSupport(this) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS
            if (C.TRACK_TYPE_VIDEO.isUnsupportedTrack() || C.TRACK_TYPE_AUDIO.isUnsupportedTrack()) {
                errorEvents.onNext(PridarelPlayerErrorEvent(
                        PlayerErrorEvent.Type.PlaybackError,
                        "Unsupported track! ",
                        RuntimeException("")
                ))
            }
        }
    }

    override fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun pause() {
        DevLog.i(TAG(this), "pause")
        player?.playWhenReady = false
    }

    /**
     * Order of cases: no player or timeline gives zeros; audiobooks use chapter tags; otherwise
     * the last window is read if any exist; an empty timeline gives zeros. Any exception is
     * reported as NonFatal and zeros are returned.
     */
    fun progressNow(): Progress {
        try {
            val timeline: Timeline? = player?.currentTimeline
            val loadContext: LoadContext? = loadContext.value

            if (timeline == null) {
                return Progress(0,0, false)
            }

            if (loadContext?.mediaXml?.isAudioBook() == true) {
                return extractSuplaPlusMediaProgressFromTimeline(
                    timeline = timeline
                )
            }

            if (timeline.windowCount > 0) {
                return extractProgressFromTimeline(timeline)
            }
        } catch (e: Exception) {
            val errorType = PlayerErrorEvent.Type.NonFatal
            errorEvents.onNext(PridarelPlayerErrorEvent(
                    errorType,
                    "Failed to get progress, exoplayer",
                    e
            ))
        }
        return Progress(0,0, false)
    }

    /**
     * Rebuilds the view only if the ad teardown removed it, then reapplies the scaling for the
     * current expanded state.
     */
    override fun reclaimResourcesAfterAd() {
        initPlayerViewIfNeeded()
        setVideoScaling(expandedState)
    }

    /**
     * Does nothing without a container. Detaching first moves the player onto the dummy surface;
     * the new view is inflated with artwork and controls off. If a player exists, it is attached
     * and given the SurfaceView explicitly, replacing the dummy surface.
     */
    fun refreshPlayerView() {
        contentContainer?.let { container ->
            removePlayerViewIfItExists()
            container.removeAllViews()
            // Inflated with attachToRoot false and added by hand, so the layout parameters come
            // from the container without attaching twice.
            LayoutInflater.from(container.context).inflate(R.layout.exo_player, contentContainer, false).also {
                container.addView(it)
            }
            playerView = container.findViewById(R.id.exoPlayerSurface)

            playerView?.useArtwork = false
            playerView?.useController = false

            val tempPlayer = player
            val tempPlayerView = playerView

            // The mutable properties are copied to locals so the null checks smart-cast.
            if (tempPlayerView != null && tempPlayer != null) {
                DevLog.i(TAG(this), "Setting real surface")
                tempPlayerView.player = tempPlayer
                val surfaceView = tempPlayerView.videoSurfaceView

                // Only a SurfaceView is set explicitly; other surface view types rely on the
                // PlayerView assignment above.
                if (surfaceView is SurfaceView) {
                    player?.setVideoSurfaceView(surfaceView)
                }
            }
        }
    }

    open fun release() {
        DevLog.i(TAG(this), "release")
        onRelease()
        releaseVideo()
    }

    /**
     * Order matters: detach the view, stop, release and null the player, and only then reset
     * started, the load context and progress, so no poll writes progress for a dead player.
     */
    override fun releaseVideo() {
        DevLog.i(TAG(this), "releaseVideo")
        onReleaseVideo()
        removePlayerViewIfItExists()

        stopExoPlayerInstance()

        DevLog.i(TAG(this), "Releasing Exoplayer instance")
        player?.release()
        player = null

        started.onNext(false)
        loadContext.onNext(LoadContext.EMPTY_LOAD_CONTEXT)
        progress.onNext(Progress(0,0, false))
    }

    /**
     * Below API 23 the video surface is simply cleared. On 23+ the player is moved to a
     * DummySurface, which is created once and reused until stopExoPlayerInstance releases it; it
     * is secure only for DRMExoContentPlayer on devices that support it. Both paths empty the
     * container and null playerView, so initPlayerViewIfNeeded rebuilds it later.
     */
    fun removePlayerViewIfItExists() {
        if (Build.VERSION.SDK_INT < 23) {
            TAG(this)
            player?.clearVideoSurface()
            contentContainer?.removeAllViews()
            playerView = null

        } else {
            if (dummySurface == null) {
                val secure = this is DRMExoContentPlayer && DummySurface.isSecureSupported(context)
                dummySurface = DummySurface.newInstanceV17(context, secure)
            }
            TAG(this)
            player?.setVideoSurface(dummySurface)
            contentContainer?.removeAllViews()
            playerView = null
        }
    }

    /**
     * Positions are on the displayed progress scale. Example: live, max 3 600 000, target 3 595
     * 000 is above 3 590 000, so seekToLive is used. Otherwise the target is published at once and
     * the media is reloaded if the player is empty. The player then seeks by chapter for
     * audiobooks, or after remapping to the live window for live content.
     */
    override fun seek(positionMs: Int) {
        TAG(this)
        val progress = progressNow()
        seekingNow.onNext(SeekEvent(true, progress.current, positionMs))
        var seekValue = positionMs.toLong()

        val isLiveSeekToLive = progress.live && positionMs > progress.max - liveSeekThreshold

        if (isLiveSeekToLive) {
            seekToLive()
        } else {

            val errorType = PlayerErrorEvent.Type.NonFatal
            // Published before the player seeks so the UI shows the target immediately; the next
            // poll replaces it.
            this.progress.onNext(Progress(seekValue.toInt(), progress.max, progress.live))

            setLastMediaToPlayerIfNeeded()

            val isAudiobook = loadContext.value?.mediaXml?.isAudioBook() == true
            if (isAudiobook) {
                try {
                    player!!.currentTimeline.let { timeline ->
                        val windowCount = timeline.windowCount
                        if (windowCount > 0) {
                            var windowIndex = 0
                            loop@ do {
                                if (windowCount > 0) {
                                    val window =  Timeline.Window()
                                    timeline.getWindow(windowIndex, window)
                                    val timeInfo = window.getTagAsChapterDurationInfo()
                                    // Chapter ends are inclusive. Example: chapters ending at 600
                                    // 000 and 1 200 000 with a target of 900 000 give seekTo(1,
                                    // 300 000). A target past every end performs no seek.
                                    if (seekValue <= timeInfo.end) {
                                        val position = seekValue - timeInfo.start

                                        player?.also {
                                            it.seekTo(windowIndex, position)
                                        }
                                        break@loop
                                    }

                                    windowIndex += 1
                                }
                            } while (windowIndex < windowCount)
                        }
                    }
                } catch (e: Exception) {
                    errorEvents.onNext(PridarelPlayerErrorEvent(
                            errorType,
                            "Failed to seek supla plus book, seekValue: $seekValue",
                            e
                    ))
                }
            } else {
                if (progress.live) {
                    try {
                        player!!.currentTimeline.let { timeline ->
                            val lastWindow = Timeline.Window()
                            timeline.getWindow(timeline.windowCount - 1, lastWindow)

                            // Map the on-screen position relative to the end of the last window.
                            if (lastWindow.defaultPositionMs < player!!.currentPosition) {
                                val positionOnScreen = seekValue
                                val displayPositionFromEnd = (progress.max - positionOnScreen)
                                val lastWindowIndicatedForwardMovementBy = lastWindow.defaultPositionMs
                                val newTarget = lastWindowIndicatedForwardMovementBy - displayPositionFromEnd
                                seekValue = newTarget
                            }
                        }
                    } catch (e: Exception) {
                        errorEvents.onNext(PridarelPlayerErrorEvent(
                                errorType,
                                "Failed to map progress position to window position, exoplayer",
                                e
                        ))
                    }
                }
                // Without a window index this seeks within the current window.
                player?.seekTo(seekValue)
            }
        }
    }

    /**
     * Zero means the window's default position; any other value is an offset in the current
     * window.
     */
    fun seekLiveToStartTime(startTimeMs: Long) {
        if (startTimeMs != 0L) {
            player?.also {
                it.seekTo(it.currentWindowIndex, startTimeMs)
            }
        } else {
            player?.seekToDefaultPosition()
        }
    }

    /**
     * Chapter bounds come from playlist durations in seconds, not timeline tags; the sample
     * playlist is used when the full one is empty. Example: 300 s and 400 s with startTime 500 000
     * give seekTo(1, 200 000). A start past the total returns without seeking; non-audiobooks or a
     * zero start go to the default position.
     */
    fun seekSuplaPlusBookToStartTime(context: LoadContext) {
        if (context.mediaXml.isAudioBook()) {
            if (context.startTime != 0L) {

                val mediaChapterDurations = if (context.mediaXml.suplaPlusPlaylist.isNotEmpty())
                    context.mediaXml.suplaPlusPlaylist
                else context.mediaXml.suplaPlusSamplePlaylist

                val seekValue =  context.startTime

                var end: Long = 0

                mediaChapterDurations.forEachIndexed { index, chapterTiming ->
                    val start = end
                    end += TimeUnit.SECONDS.toMillis(chapterTiming.second.toLong())

                    if (seekValue <= end) {
                        val position = seekValue - start
                        player?.let { exoplayerInstance ->
                            exoplayerInstance.seekTo(index, position)
                        }
                        return
                    }
                }
                return
            }
        }

        player?.also {
            it.seekToDefaultPosition()
        }
    }

    /**
     * Jumps to the default (live) position and resumes playback.
     */
    override fun seekToLive() {
        DevLog.i(TAG(this), "seekToLive")
        player?.also {
            it.seekToDefaultPosition()
            it.playWhenReady = true
        }
    }

    /**
     * Zero or negative start times leave the position unchanged.
     */
    fun seekVodToStartTime(startTimeMs: Long) {
        if (startTimeMs > 0) {
            player?.also {
                it.seekTo(it.currentWindowIndex, startTimeMs)
            }
        }
    }

    /**
     * Reloads the last media source when nothing is loaded. For non-audio types that means no
     * video format and an empty timeline; for plain audio it means no audio format and an empty
     * timeline. Audiobooks and RSS podcasts never reload, and a null player compares null to 0, so
     * nothing happens. Returns true when a reload was started.
     */
    fun setLastMediaToPlayerIfNeeded(): Boolean {
        val mediaXml = this.loadContext.value?.mediaXml

        val playerAndMediaTypesSayNeedToReload =
            player?.videoFormat == null &&
            player?.currentTimeline?.windowCount == 0 &&
            !(mediaXml?.isAudio() ?: false) &&
            !(mediaXml?.isAudioBook() ?: false) &&
            !(mediaXml?.isRssPodcast() ?: false)

        if (playerAndMediaTypesSayNeedToReload
            || (player?.audioFormat == null && player?.currentTimeline?.windowCount == 0 && (mediaXml?.isAudio() == true && !mediaXml!!.isAudioBook() && !mediaXml!!.isRssPodcast()))) {
            setLastMediaSourceToPlayer()
            return true
        }

        return false
    }

    /**
     * Fullscreen fills and crops; maximized fits the whole frame. The view and the renderer are
     * set together so both agree, and other states leave scaling unchanged.
     */
    fun setVideoScaling(state: ExpandedScreen) {
        when (state) {
            ExpandedScreen.FULLSCREEN -> {
                playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player?.also {
                    it.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                }
            }
            ExpandedScreen.MAXIMIZED -> {
                playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                player?.also {
                    it.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The listener is removed first, so the IDLE state caused by stop(true) does not reach
     * onPlayerStateChanged. stop(true) resets the player's media, but the instance itself is kept
     * for reuse.
     */
    fun stopExoPlayerInstance() {
        DevLog.i(TAG(this), "Stopping Exoplayer instance")
        player?.removeListener(this)
        player?.seekToDefaultPosition()
        player?.stop(true)
        dummySurface?.release()
        dummySurface = null
    }

    /**
     * Pauses, stops the poll, detaches the view and stops the instance; reclaimResourcesAfterAd
     * restores the view afterwards.
     */
    override fun stopPlaybackAndFreeResourcesForAd() {
        DevLog.i(TAG(this), "stopPlaybackForAd")
        pause()
        started.onNext(false)
        removePlayerViewIfItExists()
        stopExoPlayerInstance()
    }
}
