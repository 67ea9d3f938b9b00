/*
 * Keeps a feed's issue catalog file up to date and reports through a Single whether new content
 * was written (true), the server reported no change (false) or the refresh failed (error). The
 * public update() makes a subject, and update(single) chooses a diff request when an issues hash
 * is stored and a conditional full download otherwise. Download listeners pass finished downloads
 * to the process methods, which run on backgroundExecutor. The per-feed etag and hash stores and
 * the catalog file are shared state: the hash decides the next request path and the etag enables
 * 304 replies. Every diff failure except cancellation clears both stores and falls back to a full
 * download on the same subject.
 */
package fi.selbenix.editions.internal.provider

import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.rx.error
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.editions.internal.io.configureUrlDownload
import fi.selbenix.editions.internal.model.IssuesEtagStore
import fi.selbenix.editions.internal.model.IssuesHashStore
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * EditionsProvider for feeds with the following response format:
 * {
 *    "issues_hash": "abcde12345",
 *    "issues": [
 *        {
 *             ...
 *        },
 *        ...
 *     ]
 * }
 *
 * When an issues hash is stored, a diff against it is requested instead of the full list.
 */
internal class SingleListProvider(
        private val url: String
        ,
        private val downloadQueue: IUrlDownloadQueue,
        internal val issuesEtagStore: IssuesEtagStore,
        internal val issuesHashStore: IssuesHashStore,
        private val backgroundExecutor: Executor,
        internal val issuesOrgJsonFileFactory: (feedId: String) -> File?
) : EditionsProvider {

    /**
     * Keys both stores and the catalog file factory, so every read and write here targets the same
     * feed entry.
     */
    internal val feedId = url.urlToId()

    /**
     * Yields the top-level issues_hash string of the body, or null when the body is empty, lacks
     * the property or is not a JSON object; parse errors are logged, not thrown.
     */
    private fun getIssuesHash(download: URLDownload): String? {
        if (download.downloadedBytes.isEmpty()) {
            return null
        }

        try {
            val jsonObject = JSONObject(download.responseAsUTF8String)
            return if (jsonObject.has(PROPERTY_ISSUES_HASH)) jsonObject.getString(PROPERTY_ISSUES_HASH) else null
        } catch (e: Exception) {
            Log.error(e)
        }
        return null
    }

    /**
     * A body counts as a diff only with issues_hash and without issues, so a full list always
     * yields false. Empty or unparseable bodies also yield false, which sends them to full
     * processing.
     */
    private fun isDiffResponse(download: URLDownload): Boolean {
        if (download.downloadedBytes.isEmpty()) {
            return false
        }

        return try {
            val jsonObject = JSONObject(download.responseAsUTF8String)
            if (jsonObject.has(PROPERTY_ISSUES)) {
                false
            } else {
                jsonObject.has(PROPERTY_ISSUES_HASH)  // diff always have issues_hash prop and never issues prop
            }
        } catch (e: Exception) {
            Log.error(e)
            false
        }
    }

    /**
     * Cancellation is the only failure here reported as an error directly; every other failed
     * check falls back to retryWithFullDownload.
     */
    private fun processDiffDownload(download: URLDownload, single: SingleSubject<Boolean>) {
        backgroundExecutor.execute {
            if (download.isCanceled) {
                single.onError(Exception("download cancelled"))
                return@execute
            }

            val statusCode = download.httpStatusCode
            if (statusCode != 200) {
                retryWithFullDownload(single)
                return@execute
            }

            if (download.downloadedBytes.isEmpty()) {
                retryWithFullDownload(single)
                return@execute
            }

            val diff = CatalogDiff.fromData(download.responseAsUTF8String)
            if (diff == null) {
                retryWithFullDownload(single)
                return@execute
            }

            // The diff is applied to the catalog previously saved by a full download, so both the
            // file and its contents must exist before patching.
            val catalogFile = issuesOrgJsonFileFactory.invoke(feedId)
            if(catalogFile == null) {
                retryWithFullDownload(single)
                return@execute
            }

            val catalogAsData = Helpers.loadStringFromDisk(catalogFile)
            if (catalogAsData == null) {
                retryWithFullDownload(single)
                return@execute
            }

            // The hash and etag are stored only after the patched catalog is written, so the
            // stored hash describes what is on disk.
            applyDiffToCatalog(catalogAsData, download, diff).doOnSuccess {
                val result = Helpers.saveStringToDisk(catalogFile, it)
                if (result) {
                    issuesHashStore.saveIssuesHashForFeedId(feedId, diff.issuesHash)
                    issuesEtagStore.saveEtagForFeedId(feedId, download.etag)
                    single.onSuccess(true)
                    Log.debug("diff applied with success to $feedId")
                } else {
                    retryWithFullDownload(single)
                }
            }.error {
                retryWithFullDownload(single)
            }
        }
    }

    /**
     * Also receives diff-endpoint replies that turned out to be full lists, so it must accept any
     * full response.
     */
    private fun processFullDownload(download: URLDownload, single: SingleSubject<Boolean>) {
        backgroundExecutor.execute {
            if (download.isCanceled) {
                single.onError(Exception("download cancelled"))
                return@execute
            }

            val statusCode = download.httpStatusCode

            val bytes = download.downloadedBytes
            // Only a 304 may have an empty body; otherwise both stores are cleared so the next
            // update requests the full list unconditionally.
            if (bytes.isEmpty() && statusCode != 304) {
                issuesEtagStore.saveEtagForFeedId(feedId, null)
                issuesHashStore.saveIssuesHashForFeedId(feedId, null)

                single.onError(Exception("download is empty"))
                return@execute
            }

            when (statusCode) {
                200 -> {
                    val jsonFile = issuesOrgJsonFileFactory.invoke(feedId)
                    if (jsonFile == null) {
                        single.onError(Exception("Unable to access issues json file for feed: $url"))

                        issuesEtagStore.saveEtagForFeedId(feedId, null)
                        issuesHashStore.saveIssuesHashForFeedId(feedId, null)
                        return@execute
                    }

                    // A null hash here, from a body without issues_hash, makes the next update use
                    // the full path again.
                    val issuesHash = getIssuesHash(download)
                    val saveSucceeded = Helpers.saveBytesToDisk(jsonFile, bytes)
                    if (saveSucceeded) {
                        // The subject completes before the etag and hash are written, so a
                        // subscriber may run before the stores change.
                        single.onSuccess(true)

                        issuesEtagStore.saveEtagForFeedId(feedId, download.etag)

                        issuesHashStore.saveIssuesHashForFeedId(feedId, issuesHash)

                    } else {
                        single.onError(Exception("Unable to save issues json file for feed: $url"))
                        issuesEtagStore.saveEtagForFeedId(feedId, null)
                        issuesHashStore.saveIssuesHashForFeedId(feedId, null)
                    }
                }

                // A 304 follows the stored etag sent in the request, leaving the file as it is.
                304 -> {
                    // we already have the issues downloaded
                    single.onSuccess(false)
                }
                else -> {
                    // something broke
                    single.onError(Exception("Unexpected status code from feed: $url"))
                }
            }
        }
    }

    /**
     * Clearing the hash makes update(single) take the full path, and clearing the etag prevents a
     * 304, so a complete body is fetched into the same subject the caller already holds.
     */
    internal fun retryWithFullDownload(single: SingleSubject<Boolean>) {
        issuesHashStore.saveIssuesHashForFeedId(feedId, null)
        issuesEtagStore.saveEtagForFeedId(feedId, null)

        update(single)
    }

    /**
     * For a base "feed/" and hash "abc", the trailing slash is removed before appending, giving
     * "feed/diff/abc" instead of "feed//diff/abc".
     */
    private fun startDiffCatalogUpdate(hash: String, single: SingleSubject<Boolean>) {
        val diffURLPath = url.removeSuffix("/") + "/diff/" + hash // build the diff URL
        // This local url shadows the url property; a null result means the string could not be
        // parsed.
        val url = URLDownload.getUrlFromString(diffURLPath)

        if (url != null) {
            val download = downloadQueue.urlDownloadFactory.downloadToMemory(url)
            download.readTimeout = 60000 // add extended timeout on diff downloads
            download.setListener(object : URLDownload.Listener() {
                override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                    // Transport failures are passed to the subject without the full-download
                    // fallback.
                    if (!success) {
                        single.onError(error)
                        return
                    }

                    // The diff endpoint may answer with a complete list, which is then saved like
                    // a normal full download.
                    if (isDiffResponse(download)) {
                        processDiffDownload(download, single)
                    } else {
                        processFullDownload(download, single)
                    }
                }
            })

            downloadQueue.queueDownload(download)
        } else {
            single.onError(Exception(""))
        }
    }

    private fun startFullCatalogUpdate(single: SingleSubject<Boolean>) {
        // The stored etag lets the server reply 304 when the catalog is unchanged.
        val download = configureUrlDownload(url, downloadQueue, issuesEtagStore.etagForFeedId(feedId), null)
        download.setListener(object : URLDownload.Listener() {
            override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                if (success) {
                    processFullDownload(download, single)
                } else {
                    single.onError(error)
                }
            }
        })

        downloadQueue.queueDownload(download)
    }

    /**
     * Downloads the issues from the given url
     *
     * @return single indicating completion
     */
    override fun update(): Single<Boolean> {
        // A subject is used so the retry path can complete the same instance later from a
        // background thread.
        val single = SingleSubject.create<Boolean>()
        update(single)
        return single
    }

    private fun update(single: SingleSubject<Boolean>) {
        // The stored hash is the only thing that selects the diff path; clearing it anywhere
        // forces a full download next time.
        val storedIssuesHash = issuesHashStore.issuesHashForFeedId(feedId)
        if (storedIssuesHash != null) {
            startDiffCatalogUpdate(storedIssuesHash, single)
        } else {
            startFullCatalogUpdate(single)
        }
    }

    /**
     * These names are checked in the response body to read the hash and to tell a diff from a full
     * list.
     */
    companion object {
        private const val PROPERTY_ISSUES_HASH = "issues_hash"
        private const val PROPERTY_ISSUES = "issues"
    }
}
