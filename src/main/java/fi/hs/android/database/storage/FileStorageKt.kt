@file:JvmName("FileStorageKt")

package fi.hs.android.database.storage

import mu.KLogger
import mu.KotlinLogging
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal val logger: KLogger = KotlinLogging.logger { }
/**
 * One thread is shared by every FileStorage, so file operations run one at a time in submission
 * order.
 */
internal val executor: ExecutorService = Executors.newSingleThreadExecutor()
