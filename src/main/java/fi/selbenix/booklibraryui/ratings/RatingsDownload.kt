/*
 * Fetches two rating feeds, the summaries and the per-user ratings, into their own files, using
 * stored ETags so an unchanged feed can be skipped, and reports one merged result. setPrefixUrl
 * must run before download, because the downloaders it builds are null until then and download
 * reaches them only through safe calls. Each feed's callback records its result and calls
 * checkResults, and the completion fires once both results are known. A null token marks the user
 * feed as FAILED in advance, so the summaries result alone finishes the call.
 */
package fi.selbenix.booklibraryui.ratings

import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.urldownload.URLDownload
import java.io.File
import java.net.URL

class RatingsDownload(private val ratingsFeedFile: File,
                      private val userRatingsFeedFile: File,
                      private val downloadFactory: UrlDownloadFactory,
                      private val downloadQueue: IUrlDownloadQueue,
                      private val preferences: SharedPreferences) {
    companion object {
        /**
         * SharedPreferences keys under which each feed's last ETag is stored.
         */
        const val KEY_RATINGS_FEED_ETAG = "booklibraryuiratingsfeedetag"
        const val KEY_USER_RATINGS_FEED_ETAG = "booklibraryuiuserratingsfeedetag"
    }

    private var ratingsDownload: EtagDownload? = null
    /**
     * The raw download behind userRatingsEtagDownload, kept so a bearer token can be set on it
     * before each request.
     */
    private var userRatingsDownload: URLDownload? = null
    private var userRatingsEtagDownload: EtagDownload? = null

    /**
     * Returns early until both results exist, so only the second callback to arrive calls
     * completion.
     */
    private fun checkResults(ratingsResult: EtagDownload.Result?, userRatingsResult: EtagDownload.Result?, completion: (EtagDownload.Result) -> Unit) {
        if (ratingsResult == null || userRatingsResult == null) return // Need both

        // Any SUCCESS wins, then any NOT_MODIFIED, otherwise FAILED; for example FAILED plus
        // NOT_MODIFIED gives NOT_MODIFIED.
        val finalResult = when {
            (ratingsResult == EtagDownload.Result.SUCCESS || userRatingsResult == EtagDownload.Result.SUCCESS) -> EtagDownload.Result.SUCCESS
            (ratingsResult == EtagDownload.Result.NOT_MODIFIED || userRatingsResult == EtagDownload.Result.NOT_MODIFIED) -> EtagDownload.Result.NOT_MODIFIED
            else -> EtagDownload.Result.FAILED
        }

        completion(finalResult)
    }

    fun download(useRatingsEtag: Boolean, useUserRatingsEtag: Boolean, token: String?, completion: (EtagDownload.Result) -> Unit) {
        val preferences = preferences
        var ratingsResult: EtagDownload.Result? = null
        // With no token the user feed is never requested, so it counts as FAILED from the start.
        var userRatingsResult: EtagDownload.Result? = if (token == null) EtagDownload.Result.FAILED else null

        ratingsDownload?.download(
            object : EtagDownload.Delegate {
                // The getter returns the stored ETag only when the caller allows it; null makes
                // the request unconditional. The setter saves whatever ETag the download reports.
                override var etag: String?
                    get() = if (useRatingsEtag) preferences.getString(KEY_RATINGS_FEED_ETAG, null) else null
                    set(value) = preferences.edit { putString(KEY_RATINGS_FEED_ETAG, value) }
                override fun onDownloadCompleted(download: URLDownload, result: EtagDownload.Result) {
                    ratingsResult = result
                    checkResults(ratingsResult, userRatingsResult, completion)
                }
            }
        )

        if (token != null) {
            // The token goes on the underlying URLDownload, the same object that the EtagDownload
            // wraps.
            userRatingsDownload?.setBearerToken(token)
            userRatingsEtagDownload?.download(
                object : EtagDownload.Delegate {
                    override var etag: String?
                        get() = if (useUserRatingsEtag) preferences.getString(KEY_USER_RATINGS_FEED_ETAG, null) else null
                        set(value) = preferences.edit { putString(KEY_USER_RATINGS_FEED_ETAG, value) }
                    override fun onDownloadCompleted(download: URLDownload, result: EtagDownload.Result) {
                        userRatingsResult = result
                        checkResults(ratingsResult, userRatingsResult, completion)
                    }
                }
            )
        }
    }

    fun setPrefixUrl(prefixUrl: URL) {
        // appendPath adds "summaries" as a new path segment, so a prefix ending in /ratings
        // becomes /ratings/summaries.
        ratingsDownload = EtagDownload(downloadFactory.downloadToFile(URL(Uri.parse(prefixUrl.toString()).buildUpon().appendPath("summaries").build().toString()), ratingsFeedFile), downloadQueue)

        val userRatingsUrl = URL(Uri.parse(prefixUrl.toString()).buildUpon().appendPath("by-user").build().toString())
        // also keeps the created download in userRatingsDownload for the bearer token in download.
        userRatingsEtagDownload = EtagDownload(downloadFactory.downloadToFile(userRatingsUrl, userRatingsFeedFile).also {
            userRatingsDownload = it
        }, downloadQueue)
    }
}
