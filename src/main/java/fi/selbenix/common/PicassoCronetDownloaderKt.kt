@file:JvmName("PicassoCronetDownloaderKt")

package fi.selbenix.common

import android.content.Context
import android.os.StatFs

import fi.selbenix.common.urldownload.ensureDirExists

import java.io.File

import kotlin.math.max
import kotlin.math.min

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
