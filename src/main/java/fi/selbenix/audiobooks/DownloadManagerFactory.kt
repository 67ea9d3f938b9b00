/*
 * Builds the track download stack. A single database provider is shared by the cache index and the
 * download index. HTTP goes through a Cronet-backed data source factory, and a never-evicting
 * SimpleCache lives in trackContentsDirectory. Returns the manager together with the data source
 * factory and cache it was built on.
 */
package fi.selbenix.audiobooks

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.chromium.net.CronetEngine

internal object DownloadManagerFactory {
    fun create(
        context: Context,
        trackContentsDirectory: File,
    ): Triple<
        DownloadManager,
        HttpDataSource.Factory,
        Cache
        > {
        val databaseProvider = ExoDatabaseProvider(context)
        val cronetEngine = CronetEngine.Builder(context).build()
        val cronetEngineWrapper = CronetEngineWrapper(cronetEngine)
        // The single-thread executor is the one Cronet uses to deliver its request callbacks.
        val cronetDataSourceFactory =
            CronetDataSource.Factory(cronetEngineWrapper, Executors.newSingleThreadExecutor())

        // NoOpCacheEvictor never evicts, so downloaded tracks stay until removed explicitly; a
        // SimpleCache directory can be held by only one instance at a time, so create must run
        // once per directory.
        val mediaTrackCache =
            SimpleCache(trackContentsDirectory, NoOpCacheEvictor(), databaseProvider)

        val downloadManager = DownloadManager(
            context,
            databaseProvider,
            mediaTrackCache,
            cronetDataSourceFactory,
            Executor { it.run() }  // Run download tasks directly on the calling thread.
        )
        // Downloads run one at a time; others wait in the queued state.
        downloadManager.maxParallelDownloads = 1

        return Triple(
            downloadManager,
            cronetDataSourceFactory,
            mediaTrackCache,
        )
    }
}
