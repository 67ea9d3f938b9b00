package fi.selbenix.editions.internal.util

import android.content.Context
import fi.selbenix.common.StorageOption
import java.io.File

/**
 * Where the editions data lives: its own folder (apart from the app's editions) under the app's
 * files directory, or on the SD card for EXTERNAL. Null when EXTERNAL is asked for and there is no
 * SD card.
 */
internal object DataStorage {
    private fun baseDir(context: Context, storageOption: StorageOption): File? =
        when (storageOption) {
            StorageOption.EXTERNAL -> StorageOption.sdCardFilesDir(context)
            else -> context.filesDir
        }?.let { File(it, "epapers") }

    /** The issues feed JSON. */
    @JvmStatic
    fun issuesJsonFile(context: Context, storageOption: StorageOption): File? =
        baseDir(context, storageOption)?.let { File(it, "issues.json") }

    /** The directory that holds one directory per downloaded issue, named by its guid. */
    @JvmStatic
    fun issuesCacheDir(context: Context, storageOption: StorageOption): File? =
        baseDir(context, storageOption)?.let { File(it, "issues") }

    @JvmStatic
    fun issueDownloadDir(context: Context, storageOption: StorageOption, guid: String): File? =
        issuesCacheDir(context, storageOption)?.let { File(it, guid) }
}
