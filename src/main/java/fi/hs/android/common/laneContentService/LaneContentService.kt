/*
 * Starts issue downloads, either for opening or from a push, and cancels them by issue or lane
 * content id, with variants that also delete.
 */
package fi.hs.android.common.laneContentService

import android.content.Context
import fi.hs.android.common.api.model.Issue

/**
 * Downloads e-paper issues (lane content) in the background.
 */
interface LaneContentService {

    fun startDownloadForOpen(context: Context, issue: Issue)

    fun startPushDownload(context: Context, laneContentId: String, randomDelay: Boolean)

    fun cancel(context: Context, laneContentId: String)

    fun cancelAndDelete(context: Context, issue: Issue)

    fun cancelAndDeleteAll(context: Context)
}
