/*
 * Builds Widevine DRM session managers for ExoPlayer playback. The provider method wraps the
 * builder in a per-media-item lookup that passes along the item's audio asset. Each manager gets a
 * callback built from that asset, the token and an HTTP callback aimed at the externally supplied
 * license URL.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource

class DrmSessionManagerFactory(
    private val externalUrlProvider: ExternalUrlProvider,
    private val httpDataSourceFactory: HttpDataSource.Factory
) {

    fun drmSessionManagerProvider(token: String?, keySetId: ByteArray?): DrmSessionManagerProvider {
        return object : DrmSessionManagerProvider {
            /**
             * A new session manager is built on every get call, and each one shares the same token
             * and key set id.
             */
            override fun get(mediaItem: MediaItem): DrmSessionManager =
                drmSessionManager(mediaItem.audioAsset, token, keySetId)
        }
    }

    fun drmSessionManager(audioAsset: AudioAsset?, token: String?, keySetId: ByteArray?): DrmSessionManager {
        // When there is no license URL, null goes to the HTTP callback as its default URL.
        val provider = HttpMediaDrmCallback(externalUrlProvider.licenseUrl?.toString(), false, httpDataSourceFactory)
        val drmSessionManager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setKeyRequestParameters(HashMap())
            .setMultiSession(false)
            .setUseDrmSessionsForClearContent(*intArrayOf())
            .setPlayClearSamplesWithoutKeys(false)
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
            .setSessionKeepaliveMs(300000)
            .build(
                MediaAssetServiceDrmCallback(
                    audioAsset = audioAsset,
                    token = token,
                    httpMediaDrmCallback = provider
                )
            )

        // A stored key set id switches the manager to playback mode with those saved keys. Without
        // one, the manager stays in its default mode.
        if (keySetId != null) {
            drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId)
        }

        return drmSessionManager
    }
}
