package fi.selbenix.common

import android.content.Context
import android.net.Uri

import android.os.StatFs
import com.squareup.picasso.Downloader
import com.squareup.picasso.NetworkPolicy

import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.urldownload.CronetFactory

import fi.selbenix.common.urldownload.ensureDirExists
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.math.max
import kotlin.math.min
import org.chromium.net.CronetEngine

class PicassoCronetDownloader(
    private val cronetEngine: CronetEngine,
    private val networkStateProvider: NetworkStateProvider,
) : Downloader {
    /**
     * Caching is on when offline, when the policy is 0, or when the policy is offline-only or
     * allows both disk-cache reads and writes. An online, nonzero policy that leaves out disk
     * reads or writes turns it off.
     */
    private fun useCaches(networkPolicy: Int): Boolean {
        return !networkStateProvider.isInternetConnectionAvailable() || (networkPolicy == 0) ||
            NetworkPolicy.isOfflineOnly(networkPolicy) ||
            (NetworkPolicy.shouldReadFromDiskCache(networkPolicy) &&
                NetworkPolicy.shouldWriteToDiskCache(networkPolicy))
    }

    @Throws(IOException::class)
    override fun load(uri: Uri?, networkPolicy: Int): Downloader.Response {
        // A null uri becomes a null spec, which the URL constructor rejects with
        // MalformedURLException, an IOException.
        val connection = cronetEngine.openConnection(URL(uri?.toString())) as HttpURLConnection
        connection.useCaches = useCaches(networkPolicy)
        connection.connect()

        val responseCode = connection.responseCode
        val responseMessage = connection.responseMessage
        // Any status of 300 or above fails, including redirects. The connection is closed before
        // throwing because no stream is handed out to close it later.
        if (responseCode >= 300) {
            connection.disconnect()
            throw Downloader.ResponseException("$responseCode $responseMessage", networkPolicy, responseCode)
        }

        // If reading the length throws, 0 is reported; an unknown length of -1 passes through
        // unchanged.
        val contentLength = tryCatch { connection.contentLength.toLong() } ?: 0L
        // The stream is returned unread and the connection is left open for the caller to consume
        // it.
        return Downloader.Response(connection.inputStream, false, contentLength)
    }

    override fun shutdown() {
        // Errors from shutting down the engine are ignored.
        tryCatch { cronetEngine.shutdown() }
    }

    companion object {
        /**
         * Creates a [PicassoCronetDownloader]. Must be called from a background thread, as it writes to disk.
         */
        fun create(
            context: Context,
            networkStateProvider: NetworkStateProvider,
            cacheDirName: String = PICASSO_CACHE,
        ): PicassoCronetDownloader {
            // Creating the cache directory and querying its volume both touch the disk.
            Assertions.assertNotMainThread()
            val cacheDir = cacheDir(context, cacheDirName)
            val engine = CronetFactory.create(
                context,
                false,
                cacheDir,
                calculateDiskCacheSize(cacheDir)
            )
            return PicassoCronetDownloader(engine, networkStateProvider)
        }

        /**
         * Deletes the legacy Picasso cache directory, if it exists.
         */
        fun deleteLegacyPicassoCache(context: Context) {
            val cache = legacyCacheDir(context)
            if (cache.exists()) {
                Helpers.deleteDirectory(cache)
            }
        }
    }
}

/**
 * The new name keeps this cache apart from the legacy directory, which is deleted separately.
 */
internal const val PICASSO_CACHE = "picasso-cache-2"
private const val PICASSO_CACHE_LEGACY = "picasso-cache"

/** The minimum disk cache size. This value will be used by default. */
private const val MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024 // 5MiB

/** The maximum size of the disk cache. */
private const val MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024 // 50MiB

internal fun cacheDir(context: Context, name: String): File {
    val cacheDir = File(context.applicationContext.cacheDir, name)

    cacheDir.ensureDirExists()
    return cacheDir
}

internal fun calculateDiskCacheSize(dir: File): Long {
    val size = try {
        val statFs = StatFs(dir.absolutePath)
        // One fiftieth of the volume, clamped below. A 1 GiB volume gives about 20 MiB; 4 GiB
        // gives about 82 MiB, capped at 50 MiB.
        statFs.blockCountLong * statFs.blockSizeLong / 50
    } catch (ignored: IllegalArgumentException) {
        MIN_DISK_CACHE_SIZE.toLong()
    }
    return max(min(size, MAX_DISK_CACHE_SIZE.toLong()), MIN_DISK_CACHE_SIZE.toLong())
}

internal fun legacyCacheDir(context: Context) = File(context.applicationContext.cacheDir, PICASSO_CACHE_LEGACY)
