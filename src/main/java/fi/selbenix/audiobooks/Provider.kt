/*
 * Process-wide holders for shared dependencies, each a ProviderSingleWrapper, through which other
 * code reaches the token provider, caches, media items, licenses, DRM and covers.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.upstream.DataSource
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.shared.TokenProvider

/** Globally accessible global value holders. */
object Provider {
    val tokenProvider = ProviderSingleWrapper<TokenProvider>()
    val cacheDataSourceFactory = ProviderSingleWrapper<DataSource.Factory>()
    /**
     * Internal, so only this module can reach it.
     */
    internal val mediaItemProvider = ProviderSingleWrapper<MediaItemProvider>()
    val offlineLicenseStore = ProviderSingleWrapper<OfflineLicenseStore>()
    val drmSessionManagerFactory = ProviderSingleWrapper<DrmSessionManagerFactory>()
    val coverImageStore = ProviderSingleWrapper<CoverImageStore>()
}
