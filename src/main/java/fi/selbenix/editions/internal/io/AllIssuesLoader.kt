/*
 * Loads the stored list of issues on a background executor and reports it, with any error, on the
 * main executor. A streaming parser collects each remote issue from the issues JSON file. Each
 * issue's guid is then matched against subdirectories of the cache directory to mark it as on
 * disk, as ready to be prepared for presentation, and with a processed date. A missing JSON file
 * gives an empty list with no error, and a failure gives an empty list with the exception.
 */
package fi.selbenix.editions.internal.io

import android.content.Context
import com.google.gson.stream.JsonReader
import fi.selbenix.common.Log
import fi.selbenix.common.StorageOption
import fi.selbenix.editions.internal.catalog.MaggioIssue
import fi.selbenix.editions.internal.model.RemoteIssue
import fi.selbenix.editions.internal.util.DataStorage
import fi.selbenix.editions.internal.util.IssueResourceSelector
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.concurrent.Executor

internal class AllIssuesLoader(
    internal val context: Context,
    internal val mainExecutor: Executor,
    private val backgroundExecutor: Executor,
    internal val storageLocationProvider: () -> StorageOption,
    internal val issuesParsingErrorHandler: () -> Unit
) {

    /**
     * The JSON file location is fixed from the storage option at construction, while the cache
     * directory is resolved again on every load.
     */
    internal val issuesJsonFile: File? = DataStorage.issuesJsonFile(
        context,
        storageLocationProvider()
    )

    /**
     * Returns the names of the subdirectories, or an empty list when the directory is null or does
     * not exist.
     */
    internal fun onDiskIssueGuids(issuesDir: File?): List<String> {
        return (issuesDir?.takeIf { it.exists() }?.let {
            issuesDir.listFiles().filter {
                it.isDirectory
            }.map {
                it.name
            }
        } ?: emptyList())
    }

    /**
     * Returns only subdirectories that hold a "readyToBePreparedForPresentation" marker entry, so
     * this is a subset of the on-disk guids.
     */
    internal fun readyToBePreparedForPresentationGuids(issuesDir: File?): List<String> {
        return (issuesDir?.takeIf { it.exists() }?.let {
            issuesDir.listFiles().filter {
                it.isDirectory && File(it, "readyToBePreparedForPresentation").exists()
            }.map {
                it.name
            }
        } ?: emptyList())
    }

    fun loadIssues(result: (List<MaggioIssue>, Exception?) -> Unit) {
        // Each call gets a fresh list, filled through the parser callback and read later inside
        // the background task.
        val remoteIssues = ArrayList<RemoteIssue>()
        val parser = object : IssuesJsonStreamParser(IssueResourceSelector.from(context)) {
            override fun onRemoteIssue(reader: JsonReader, remoteIssue: RemoteIssue) {
                remoteIssues.add(remoteIssue)
            }
        }

        backgroundExecutor.execute {
            val cacheDir = DataStorage.issuesCacheDir(context, storageLocationProvider())
            var exception: java.lang.Exception? = null
            val issues: List<MaggioIssue> = issuesJsonFile?.takeIf { it.exists() }
                ?.let { jsonFile ->
                    val newFile = File(jsonFile.path + ".new")
                    val backupFile = File(jsonFile.path + ".bak")
                    val startTime = System.currentTimeMillis()

                    try {
                        // A leftover backup takes the place of the JSON file before it is read.
                        if (backupFile.exists()) {
                            backupFile.renameTo(jsonFile)
                        }

                        // A ".new" file is treated as outdated when the main file exists, and a
                        // failed delete is only logged.
                        if (newFile.exists() && jsonFile.exists()) {
                            if (!newFile.delete()) {
                                Log.debug("Failed to delete outdated new file $newFile")
                            }
                        }

                        parser.parse(FileInputStream(jsonFile))

                        val storedIssues = ArrayList<MaggioIssue>(remoteIssues.size)
                        val onDiskIssueGuids = onDiskIssueGuids(cacheDir)
                        val readyToBePreparedForPresentationGuids =
                            readyToBePreparedForPresentationGuids(cacheDir)

                        remoteIssues.forEach {
                            val onDisk = onDiskIssueGuids.contains(it.guid)
                            val readyToBePreparedForPresentation =
                                readyToBePreparedForPresentationGuids.contains(it.guid)
                            // For an issue with guid "abc" that has a directory cacheDir/abc, the
                            // processed date is that directory's last-modified time; otherwise it
                            // is null.
                            val markProcessed = if (onDisk) Date(
                                File(
                                    cacheDir,
                                    it.guid
                                ).lastModified()
                            ) else null

                            storedIssues.add(
                                MaggioIssue(
                                    it,
                                    onDisk,
                                    readyToBePreparedForPresentation,
                                    markProcessed
                                )
                            )
                        }

                        storedIssues
                    } catch (e: Exception) {
                        Log.debug("Error parsing issues: $e")
                        // Any exception during restore, parsing or matching calls the error
                        // handler, records the exception and yields an empty list.
                        this.issuesParsingErrorHandler()
                        exception = e
                        emptyList()
                    }.also {
                        // Runs after both the success and the failure branch, so the duration is
                        // always logged once the file exists.
                        val endTime = System.currentTimeMillis()

                        Log.debug {
                            "Parsing duration: ${(endTime - startTime) / 1000.0} seconds"
                        }
                    }
                } ?: emptyList()

            // The callback always runs on the main executor; the exception is null on success.
            mainExecutor.execute {
                result.invoke(issues, exception)
            }
        }
    }
}
