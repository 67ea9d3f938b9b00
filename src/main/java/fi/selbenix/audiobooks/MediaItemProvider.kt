/*
 * Turns a track guid into an ExoPlayer MediaItem, using either a completed local download or a
 * freshly fetched protected URL. The track is looked up synchronously on the main thread, and the
 * download index lookup and all later work run on the background executor. A completed download is
 * rebuilt from its stored request and given the key set id from OfflineLicenseStore. Otherwise the
 * asset URL is exchanged for a protected one, and DRM is added without a key set id.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex

import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.schedulers.Schedulers

import java.util.concurrent.Executor

internal class MediaItemProvider(private val trackStore: TrackStore,
                        private val downloadIndex: DownloadIndex,
                        private val protectedUrlFetch: ProtectedUrlFetch,
                        private val offlineLicenseStore: OfflineLicenseStore,
                        private val backgroundExecutor: Executor) {

    fun mediaItem(trackGuid: Guid): Single<MediaItem> {
        Assertions.assertMainThread()

        // An unknown guid fails the Single immediately, before any background work starts.
        val track = trackStore.track(trackGuid) ?: return Single.error(AudiobooksError.TrackNotFound(trackGuid))

        return Single
            .just(track)
            .observeOn(Schedulers.from(backgroundExecutor))
            .flatMap { track ->
                val download = (downloadIndex as DefaultDownloadIndex).getDownload(trackGuid.toString())

                // An absent download, or one in any other state, falls back to streaming.
                if (download != null && download.state == Download.STATE_COMPLETED) {
                    // For DRM assets, a non-null stored key set id overrides the one copied from
                    // the download request.
                    offlineLicenseStore.keySetId(track.guid, track.audioAsset).map {
                        val request = download.request
                        val builder = MediaItem.Builder()
                        builder.setMediaId(requireNotNull(request.id))
                        builder.setUri(request.uri)
                            .setCustomCacheKey(request.customCacheKey)
                            .setMimeType(request.mimeType)
                            .setStreamKeys(request.streamKeys)
                            .setDrmKeySetId(request.keySetId)
                            .build()
                            .buildUpon()
                            .addDrmIfRequired(track, it.value)
                            .build()
                    }
                } else {
                    protectedUrlFetch.protectedUrl(track.audioAsset.url)
                        .map {
                            val builder = MediaItem.Builder().setUri(it.toString())
                            builder.addDrmIfRequired(track)
                            builder.build()
                        }
                }
            }
    }
}
