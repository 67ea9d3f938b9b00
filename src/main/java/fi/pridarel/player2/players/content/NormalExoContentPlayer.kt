/*
 * Builds and drives an ExoPlayer for one content item described by a LoadContext.
 * setLastMediaSourceToPlayer is the main path. It asks createMediaSource for a source chosen by
 * content kind, hands it to preparePlayerWithMediaSource, starts playback and seeks by content
 * kind. createPlayerInstance builds the player once, and tokenProvider refreshes stream tokens for
 * token-authenticated content. The player, loadContext, progress and the error and discontinuity
 * streams are shared state held by the base class.
 */
package fi.pridarel.player2.players.content

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource

import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.players.PositionDiscontinuityEvent
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.Single

class NormalExoContentPlayer(
    context: Context,
    exoPlayerInitHelper: ExoPlayerInitHelper,
    pridarelEnv: PridarelEnv,
    val gatlingRepository: GatlingRepository
) : AbstractExoContentPlayer(context, exoPlayerInitHelper, pridarelEnv) {

    /**
     * The player is built only on the first call; later calls reuse it and only update the volume.
     * The chosen load control therefore matters only at creation. The helper must supply a
     * renderers factory and a track selector, because both are force-unwrapped.
     */
    override fun createPlayerInstance(loadContext: LoadContext) {
        val loadControl = if (isPlayingVideo())
            videoLoadControl
        else
            audioLoadControl

        if (player == null) {
            player = SimpleExoPlayer.Builder(
                context,
                exoPlayerInitHelper.renderersFactory!!,
                DefaultExtractorsFactory()
            ).setTrackSelector(exoPlayerInitHelper.trackSelector!!)
                .setLoadControl(loadControl)
                .build()
                .apply {
                    // Registering this object as listener routes player callbacks such as
                    // onPositionDiscontinuity back into this class.
                    addListener(this@NormalExoContentPlayer)
                }
        }
        player?.let {
            // Runs on every call, even when the player already existed, so mute state follows the
            // latest load context.
            it.volume = if (loadContext.muted) 0f else 1f
        }
    }

    override fun createMediaSource(loadContext: LoadContext): MediaSource {
        val mediaXml = loadContext.mediaXml
        val streamToken = loadContext.streamToken
        if (mediaXml.isAudioBook()) {
            // Full Supla+ playlist when available, otherwise the sample playlist
            val (playlist, isSample) = if (loadContext.mediaXml.suplaPlusPlaylist.isNotEmpty()) {
                Pair(loadContext.mediaXml.suplaPlusPlaylist, "false")
            } else {
                Pair(loadContext.mediaXml.suplaPlusSamplePlaylist, "true")
            }
            exoPlayerInitHelper as SuplaExoPlayerInitHelper
            throw NullPointerException()
        }
        // RSS podcasts play playlistUrl directly as a progressive stream.
        // CustomLoadErrorHandlingPolicy(5) governs their load errors.
        return if (mediaXml.isRssPodcast()) {
            val uri = Uri.parse(loadContext.mediaXml.playlistUrl)
            ProgressiveMediaSource.Factory(
                exoPlayerInitHelper.mediaDataSourceFactory!!,
                DefaultExtractorsFactory()
            )
                .setLoadErrorHandlingPolicy(CustomLoadErrorHandlingPolicy(5))
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            // Token-authenticated content uses the stream token URL and falls back to an empty
            // string when the token or its URL is missing. A blank URL emits a PlaybackError, but
            // a source is still built from it.
            val playlistUrl = if (mediaXml.needsTokenAuth()) {
                streamToken?.url ?: ""
            } else {
                mediaXml.playlistUrl
            }
            if (playlistUrl.isBlank()) {
                errorEvents.onNext(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.PlaybackError, "Playlist Url is blank"))
            }
            createMediaSource(loadContext, Uri.parse(playlistUrl), null)
        }
    }

    /**
     * Returns false only when a load context exists and it is an RSS podcast, so it returns true
     * while nothing is loaded.
     */
    override fun needToRefreshPlaybackTokens(): Boolean {
        val loadContext = loadContext.value?.mediaXml

        return !(loadContext != null && loadContext.isRssPodcast())
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // -1 is reported when no player exists yet.
        val currentWindowIndex = player?.currentWindowIndex ?: -1
        positionDiscontinuity.onNext(PositionDiscontinuityEvent(reason, currentWindowIndex))
    }

    /**
     * The source must be set before prepare, or prepare has nothing to load.
     */
    override fun preparePlayerWithMediaSource(mediaSource: MediaSource) {
        player?.setMediaSource(mediaSource)
        player?.prepare()
    }

    override val tokenProvider: ContentPlayerTokenProvider = object : ContentPlayerTokenProvider {
        // Invalid content fails at once. Only token-authenticated content that is neither an
        // audiobook nor an RSS podcast fetches a token, taking the first emitted element. A null
        // URL, no element or any error yields Failed. Success returns a copy of the context
        // carrying the new token, and all other content succeeds with the context unchanged.
        override fun reloadTokensForLoadContext(context: LoadContext): Single<out ContentPlayerTokenReloadResult> {
            if (!context.mediaXml.isValidContent()) {
                return Single.just(ContentPlayerTokenReloadResult.Failed)
            }
            val mediaXml = context.mediaXml
            val needsPlaybackAuth = mediaXml.needsTokenAuth()
                    && !mediaXml.isAudioBook()
                    && !mediaXml.isRssPodcast()
            return if (needsPlaybackAuth) {
                gatlingRepository.getPlaylistToken(context.mediaXml)
                    .elementAtOrError(0)
                    .flatMap<ContentPlayerTokenReloadResult> { streamToken ->
                        if (streamToken.url != null) {
                            Single.just(ContentPlayerTokenReloadResult.Success(context.copy(streamToken = streamToken)))
                        } else {
                            Single.just(ContentPlayerTokenReloadResult.Failed)
                        }
                    }.onErrorReturn { ContentPlayerTokenReloadResult.Failed }
            } else {
                Single.just(ContentPlayerTokenReloadResult.Success(context))
            }
        }
    }

    override fun resume() {
        DevLog.i(TAG(this), "resume")
        // A live stream whose max is 0 has no seekable range. This is read before the media is
        // reset, so it reflects the state at the moment of resume.
        val isLivePlayerInOldStream = progressNow().let { it.live && it.max == 0 }
        setLastMediaToPlayerIfNeeded()
        if (isLivePlayerInOldStream) { // Live stream without a seekable range: go back to the default position
            player?.seekToDefaultPosition()
        }
        // post defers view setup to the container's message queue. It is skipped when
        // contentContainer is null.
        contentContainer?.post { initPlayerViewIfNeeded() }
        setVideoScaling(expandedState)
        if (player?.playWhenReady != true) {
            player?.playWhenReady = true
        }
    }

    override fun setLastMediaSourceToPlayer() {
        // With no loaded context, only an error is emitted and the player is left untouched.
        val loadContext = loadContext.value ?: run {
            errorEvents.onNext(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.PlaybackError, "No valid last media available"))
            return
        }
        val mediaSource = createMediaSource(loadContext)
        preparePlayerWithMediaSource(mediaSource)
        player?.playWhenReady = true
        // Live is checked first, so live content never takes the audiobook branch. Other content
        // seeks to the current progress value, so playback resumes where it was.
        when {
            loadContext.mediaXml.isLive() -> {
                seekLiveToStartTime(loadContext.startTime)
            }
            loadContext.mediaXml.isAudioBook() -> {
                seekSuplaPlusBookToStartTime(loadContext)
            }
            else -> {
                seekVodToStartTime(progress.value.current.toLong())
            }
        }
    }

}
