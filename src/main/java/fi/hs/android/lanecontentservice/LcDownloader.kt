package fi.hs.android.lanecontentservice

import fi.hs.android.common.api.model.Issue

/**
 * Downloads the content of one issue and reports to its listeners.
 */
interface LcDownloader {
    val issue: Issue

    fun start()

    fun cancel()

    /**
     * Removes the stored content of the issue.
     */
    fun delete()
}
