@file:JvmName("DownloadWorkerKt")

package fi.hs.android.lanecontentservice.autodownload

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.SettableFuture
import mu.KotlinLogging

val logger = KotlinLogging.logger {}

/**
 * Guava ignores a second set on an already completed future.
 */
fun success(future: SettableFuture<ListenableWorker.Result>) {
    future.set(ListenableWorker.Result.success())
}
