/*
 * Plays Widevine-protected content through ExoPlayer on top of AbstractExoContentPlayer. A DRM
 * token fetched by the token provider supplies both the media locator URL and the license URL.
 * createPlayerInstance builds the license callback, the DRM session manager and the player.
 * createMediaSource then uses that session manager, and preparePlayerWithMediaSource records the
 * source it hands to the player. releaseVideo clears the source, callback and session manager, so
 * needToRefreshPlaybackTokens reports true until they are rebuilt.
 */
package fi.pridarel.player2.players.content

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import fi.pridarel.core.base.utils.PlayerErrorEvent.Type.NonFatal
import fi.pridarel.core.base.utils.PlayerErrorEvent.Type.PlaybackError
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.Single

class DRMExoContentPlayer(
        context: Context,
        exoPlayerInitHelper: ExoPlayerInitHelper,
        pridarelEnv: PridarelEnv,
        private val gatlingRepository: GatlingRepository)
    : AbstractExoContentPlayer(context, exoPlayerInitHelper, pridarelEnv) {

    private var drmSessionManager: DefaultDrmSessionManager? = null
    private var drmCallback: HttpMediaDrmCallback? = null
    private var currentMediaSource: MediaSource? = null

    /**
     * Tokens are requested only when mediaXml reports valid content. The first emitted token is
     * copied into the load context, and any error, including an empty stream caught by
     * firstOrError, becomes Failed instead of an error signal.
     */
    override val tokenProvider = object: ContentPlayerTokenProvider {
        override fun reloadTokensForLoadContext(context: LoadContext): Single<out ContentPlayerTokenReloadResult> =
            if (context.mediaXml.isValidContent()) {
                gatlingRepository
                        .getDrmToken(context.mediaXml)
                        .firstOrError()
                        .flatMap {
                            // The cast widens Success to the base type so that the Failed value
                            // from onErrorReturn fits the same Single.
                            Single.just(ContentPlayerTokenReloadResult.Success(context.copy(drmToken = it)) as ContentPlayerTokenReloadResult)
                        }
                        .onErrorReturn { ContentPlayerTokenReloadResult.Failed }
            } else {
                Single.just(ContentPlayerTokenReloadResult.Failed)
            }
    }

    override fun setLastMediaSourceToPlayer() {
        DevLog.i(TAG(this), "Resetting mediasource")

        val lastKnownMedia = loadContext.value
        val progressNow = progress.value!!

        // Pick initial time position
        val startPosition = when {
            // Saved progress wins when it is nonzero or the stream is live. For example, VOD
            // progress 0 with startTime 120000 starts at 120000, and a missing load context starts
            // at 0.
            progressNow.current != 0 || progressNow.live -> progressNow.current.toLong()
            else -> lastKnownMedia?.startTime ?: 0L
        }

        val currMediaSource = currentMediaSource
        when {
            // Reuses the source that was last prepared, without building a new one from the token.
            currMediaSource != null && lastKnownMedia != null -> {
                preparePlayerWithMediaSource(currMediaSource)
                player?.playWhenReady = true
                if (lastKnownMedia.mediaXml.isLive()) {
                    seekLiveToStartTime(startPosition)
                } else {
                    seekVodToStartTime(startPosition)
                }
            }
            // Reached when there is no recorded source; a null load context also lands here
            // because its token reads as null.
            lastKnownMedia?.drmToken == null -> {
                errorEvents.onNext(PridarelPlayerErrorEvent(PlaybackError, "DRM: No valid last media available"))
            }
            else -> {
                // The source is rebuilt from the stored token. Live seeks to startTime and VOD
                // seeks to current progress, not to startPosition.
                errorEvents.onNext(PridarelPlayerErrorEvent(NonFatal, "DRM: Falling back to possibly invalid mediasource"))
                preparePlayerWithMediaSource(createMediaSource(lastKnownMedia))
                player?.playWhenReady = true
                if (lastKnownMedia.mediaXml.isLive()) {
                    seekLiveToStartTime(lastKnownMedia.startTime)
                } else {
                    seekVodToStartTime(progress.value!!.current.toLong())
                }
            }
        }
    }

    /**
     * True after releaseVideo or before the first createPlayerInstance, since both fields are null
     * then.
     */
    override fun needToRefreshPlaybackTokens() = currentMediaSource == null || drmSessionManager == null

    override fun createMediaSource(loadContext: LoadContext): MediaSource {
        // drmToken must be set or this throws. drmSessionManager is null if createPlayerInstance
        // has not run.
        val uri = Uri.parse(loadContext.drmToken!!.mediaLocatorUrl)
        return createMediaSource(loadContext, uri, drmSessionManager)
    }

    override fun createPlayerInstance(loadContext: LoadContext) {
        val error = PlaybackError

        val loadControl = if (isPlayingVideo()) videoLoadControl else audioLoadControl

        // A second call without releasing reports PlaybackError and keeps the existing player.
        if (player != null) {
            errorEvents.onNext(PridarelPlayerErrorEvent(error, "Reinitializing same DRM player again. Release contentplayer before calling this again", null))
            return
        }

        // The callback survives until releaseVideo, so the license URL comes from the token seen
        // at first creation. An absent http.agent property gives an empty user agent.
        if (drmCallback == null) {
            val licenseServerUrl = loadContext.drmToken!!.widevineLicenseUrl
            drmCallback = HttpMediaDrmCallback(licenseServerUrl, DefaultHttpDataSourceFactory(System.getProperty("http.agent") ?: ""))
        }

        // On UnsupportedDrmException a PlaybackError is emitted and no player is built.
        val frameworkMediaDrm: FrameworkMediaDrm?  = try {
            FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
        } catch (e: UnsupportedDrmException) {
            errorEvents.onNext(
                    PridarelPlayerErrorEvent(
                            error,
                            "Failed to init DRM scheme. Device is not capable of playing Widevine.",
                            e))
            null
        }

        if (frameworkMediaDrm == null) return

        // This will transform widevine to L3.
        if (pridarelEnv.options.videoCompatibilityForceDRMLevel3) {
            // Set before the session manager receives this instance.
            frameworkMediaDrm.setPropertyString("securityLevel", "L3")
        }

        // The manager is built once and keeps sessions alive for 350000 ms. If it already exists,
        // the freshly made FrameworkMediaDrm is unused, so it is released.
        if (drmSessionManager == null) {
            drmSessionManager = DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, ExoMediaDrm.Provider { frameworkMediaDrm })
                    .setSessionKeepaliveMs(350000L)
                    .build(drmCallback!!).apply {
                prepare()
            }
        } else {
            frameworkMediaDrm.release()
        }

        // The helper must supply a renderers factory and a track selector, otherwise this throws.
        player = SimpleExoPlayer.Builder(context, exoPlayerInitHelper.renderersFactory!!, DefaultExtractorsFactory())
            .setLoadControl(loadControl)
            .setTrackSelector(exoPlayerInitHelper.trackSelector!!)
            .build()
            .also {
                it.addListener(this)
                it.volume = if (loadContext.muted) { 0f } else { 1f }
            }
        DevLog.v(TAG(this), "Player instance ready")
    }

    override fun preparePlayerWithMediaSource(mediaSource: MediaSource) {
        // Recording the source lets setLastMediaSourceToPlayer reuse it and makes
        // needToRefreshPlaybackTokens false.
        currentMediaSource = mediaSource
        // Passing true resets the playback position to the source's default.
        player?.setMediaSource(mediaSource, true)
        player?.prepare()
        DevLog.v(TAG(this), "mediasource ready")
    }

    override fun releaseVideo() {
        super.releaseVideo()

        currentMediaSource = null

        drmCallback = null

        // The manager is released before the reference is dropped, so a later createPlayerInstance
        // builds a new one.
        drmSessionManager?.release()
        drmSessionManager = null
    }

    override fun resume() {
        DevLog.i(TAG(this), "resume")
        val progressNow = progressNow()

        // Continues only when no media source had to be reattached. A live stream whose max is
        // still 0 jumps to its default position.
        if (!setLastMediaToPlayerIfNeeded()) {
            if (progressNow.live && progressNow.max == 0) {
                player?.seekToDefaultPosition()
            }

            initPlayerViewIfNeeded()

            // Apply last user chosen scaling
            setVideoScaling(expandedState)
            if (player?.playWhenReady != true) {
                player?.playWhenReady = true
            }
        }
    }

}
