/*
 * Synchronizes the issue catalog and announces the start and end of each sync through the
 * broadcaster on the UI thread. syncIssues checks two gating providers. It then either asks the
 * editions list provider to update and reloads the catalog, or, when no provider is held, sends an
 * anonymous get-issues request whose callback hands the response to the background executor. The
 * response handler saves a 200 body as the issues JSON file, reloads the catalog on the UI thread,
 * and keeps or clears the stored etag depending on the outcome. A 304 counts as success, and both
 * 200 and 304 record a last-sync timestamp in the default shared preferences.
 */
package fi.selbenix.editions.internal.service

import android.content.Context
import android.preference.PreferenceManager
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.StorageOption
import fi.selbenix.common.UiThreadExecutor
import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.common.rx.error
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.editions.internal.catalog.IssueCatalog
import fi.selbenix.editions.internal.io.DistributionServiceHelper
import fi.selbenix.editions.internal.model.IssuesEtagStore
import fi.selbenix.editions.internal.provider.DistributionServiceProvider
import fi.selbenix.editions.internal.provider.EditionsListProvider
import fi.selbenix.editions.internal.util.DataStorage
import java.util.Date
import java.util.concurrent.Executor

/**
 * Every collaborator is injected, and the lambda providers are invoked on each call, so the gating
 * checks and the storage location reflect their values at the time of the sync.
 */
internal class LibrarySync(
    private val context: Context,
    private val distributionServiceProvider: DistributionServiceProvider,
    private val backgroundExecutor: Executor,
    private val issueCatalog: IssueCatalog,
    private val syncBroadcaster: SyncBroadcaster,
    private val isMaggioEnabledProvider: () -> Boolean,
    private val canSyncIssuesProvider: () -> Boolean,
    private val issuesEtagStore: IssuesEtagStore,
    private val storageLocationProvider: () -> StorageOption,
    private val errorReporter: ((String, Throwable?) -> Unit)?,
    private val editionsListProviderFactory: () -> EditionsListProvider,
    private val onIssuesUpdatedCallback: ((String, Boolean) -> Unit)? = null,
) {

    /**
     * Created from the factory on the first syncIssues call that passes both gates, then reused
     * for later syncs.
     */
    private var editionsListProvider = null as EditionsListProvider?

    private val mainExecutor = UiThreadExecutor
    /**
     * Requests started by the anonymous-request path; each one is removed in its finish callback,
     * and cancelUpdates cancels and drops whatever is left.
     */
    private val currentRequests = HashSet<Cancelable>()

    companion object {
        // Key under which the epoch-millisecond time of the last 200 or 304 response is stored in
        // the default shared preferences.
        private const val KEY_LAST_SYNC_TIMESTAMP = "LibrarySync.lastSyncTimestamp"
    }

    /**
     * Posting to the UI thread means listeners receive the end broadcast there, whichever thread
     * finished the sync.
     */
    private fun broadcastOnSyncFinished(success: Boolean) {
        mainExecutor.execute {
            syncBroadcaster.broadcastEndSync(300, success)
        }
    }

    /**
     * Synchronized so that responses arriving on the background executor are handled one at a time
     * for this instance.
     */
    @Synchronized
    private fun onSyncIssuesRequestCompleted(
        download: URLDownload,
        success: Boolean,
        e: Exception?
    ) {
        // A failed download ends the sync as unsuccessful without touching the etag or the
        // timestamp.
        if (!success) {
            Log.warn("sync issues finished with error", e)
            broadcastOnSyncFinished(false)
            return
        }

        val httpStatusCode = download.getHttpStatusCode()
        val data = download.getDownloadedBytes()

        // Example: a 200 with zero bytes clears the etag and ends as failed, while a 304 with zero
        // bytes skips this block and is handled below.
        if (data.isEmpty() && httpStatusCode != 304) {
            // An empty body is only expected for 304 Not Modified; otherwise the stored etag is stale.
            if (httpStatusCode != 304) {
                errorReporter?.invoke("sync issues request finished with no data, but status was not 304 - status: $httpStatusCode, we'll clear the etag", null)
                issuesEtagStore.etag = null
            }
            broadcastOnSyncFinished(false)
            return
        }

        // Any exception from here on is reported with the status and the expected and received
        // content lengths, and the sync ends as failed.
        try {
            val etag = issuesEtagStore.etag
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)

            Log.debug("status is: $httpStatusCode")
            when (httpStatusCode) {
                200 -> {
                    // The file location depends on the current storage option; if no file is
                    // returned, the sync is reported as failed.
                    val file = DataStorage.issuesJsonFile(context, storageLocationProvider())
                    if (file != null) {
                        if (Helpers.saveBytesToDisk(file, data)) {
                            // The catalog is reloaded on the UI thread, and the etag from this
                            // response is stored only if that update succeeds; otherwise it is
                            // cleared.
                            mainExecutor.execute {
                                try {
                                    issueCatalog.updateIssues { success ->
                                        onIssuesUpdatedCallback?.invoke(download.getEtag(), success)
                                        if (success) {
                                            issuesEtagStore.etag = download.getEtag()
                                        } else {
                                            errorReporter?.invoke("updating issues failed, we'll clear the etag", null)
                                            issuesEtagStore.etag = null
                                        }
                                        broadcastOnSyncFinished(success)
                                    }
                                } catch (ex: Exception) {
                                    // An exception thrown synchronously by updateIssues also
                                    // clears the etag and ends the sync as failed.
                                    errorReporter?.invoke("unexpected error while parsing issues", ex)
                                    issuesEtagStore.etag = null
                                    broadcastOnSyncFinished(false)
                                }
                            }
                        } else {
                            broadcastOnSyncFinished(false)
                        }
                    } else {
                        errorReporter?.invoke("unexpected error saving issues metadata file", null)
                        broadcastOnSyncFinished(false)
                    }
                }

                // For Not Modified, nothing is saved or reloaded and the sync counts as success.
                304 -> {
                    Log.debug("not modified, etag: $etag")
                    broadcastOnSyncFinished(true)
                }

                else -> {
                    errorReporter?.invoke("unexpected code from issues: $httpStatusCode", null)
                    broadcastOnSyncFinished(false)
                }
            }

            // For a 200, this runs right after the catalog update has only been queued, so the
            // timestamp records when the response was handled, not when the catalog finished.
            if (httpStatusCode == 200 || httpStatusCode == 304) {
                val now = Date()
                prefs.edit()
                    .putLong(KEY_LAST_SYNC_TIMESTAMP, now.time)
                    .apply()
            }
        } catch (ex: Exception) {
            errorReporter?.invoke(
                "unexpected error while loading issues, http status: ${download.getHttpStatusCode()}, " +
                        "expected content length: ${download.getExpectedTotalContentLength()}, " +
                        "downloaded content length: ${download.getReceivedResponseLength()}",
                ex
            )
            broadcastOnSyncFinished(false)
        }
    }

    /**
     * Cancels every tracked request and empties the set; if a cancelled request still reports
     * back, its callback sees isCanceled and broadcasts an unsuccessful end.
     */
    fun cancelUpdates() {
        currentRequests.forEach { cb -> cb.cancel() }
        currentRequests.clear()
    }

    /**
     * Both gates must pass before anything is broadcast; if either fails, no start or end
     * broadcast is sent.
     */
    fun syncIssues() {
        if (!canSyncIssuesProvider()) {
            Log.warn("no appconfig present, not synchronizing issues")
            return
        }
        if (!isMaggioEnabledProvider()) {
            return
        }

        if (editionsListProvider == null) {
            editionsListProvider = editionsListProviderFactory()
        }

        // The start broadcast is posted before any work begins, and each branch below finishes
        // with an end broadcast.
        mainExecutor.execute {
            syncBroadcaster.broadcastStartSync(300)
        }

        editionsListProvider?.let {
            it
                .update()
                .doOnSuccess { result ->
                    mainExecutor.execute {
                        // Only the success of the catalog update decides the end broadcast; the
                        // provider's update result is not read here.
                        issueCatalog.updateIssues { success: Boolean ->
                            broadcastOnSyncFinished(success)
                        }
                    }
                }
                .error { ex ->
                    Log.error("Error getting issues $ex")
                    broadcastOnSyncFinished(false)
                }

        } ?: run {
            val callback =
                object : DistributionServiceHelper.DistributionServiceCallback {
                    override fun onRequestFinished(
                        download: URLDownload,
                        success: Boolean,
                        e: Exception?
                    ) {
                        // Removed first so that the finished request can no longer be reached
                        // through cancelUpdates.
                        currentRequests.remove(download)
                        if (download.isCanceled) {
                            // this looks a bit weird, but canceled should be treated the same
                            // from the overlying layers perspective.

                            mainExecutor.execute {
                                syncBroadcaster.broadcastEndSync(300, false)
                            }

                        } else {
                            // The response is processed on the background executor.
                            backgroundExecutor.execute {
                                onSyncIssuesRequestCompleted(download, success, e)
                            }
                        }
                    }
                }
            // The returned download is tracked so it can be cancelled until its callback removes
            // it.
            val request =
                distributionServiceProvider.newContentService()
                    .performGetIssuesAnonymousRequest(callback)
            currentRequests.add(request)
        }
    }
}
