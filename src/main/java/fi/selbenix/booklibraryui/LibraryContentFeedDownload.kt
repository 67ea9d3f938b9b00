/*
 * Downloads the library content feed with an ETag-conditional download into a temp file, moves it
 * over the real feed file on success, then refreshes ratings. `setUrl` must run before `download`.
 * Control flows from `download` to the delegate's `onDownloadCompleted`, then
 * `downloadRatingsIfNeeded`, then `handleResponse`. That last step notifies
 * `LibraryContentFeedHolder` when anything new arrived and only then calls the caller's
 * completion.
 */
package fi.selbenix.booklibraryui

import android.content.SharedPreferences

import fi.selbenix.booklibrary.feed.LibraryContentFeed
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.networking.EtagDownload.Result
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.urldownload.URLDownload

import java.io.File
import java.net.URL

import nl.komponents.kovenant.ui.successUi

class LibraryContentFeedDownload(
    private val libraryContentFeedFile: File,
    private val downloadFactory: UrlDownloadFactory,
    private val downloadQueue: IUrlDownloadQueue,
    private val preferences: SharedPreferences,
    private val ratingsProvider: ProviderSingleWrapper<Optional<RatingsProvider?>>,
    private val networkStateProvider: NetworkStateProvider,
) {
    /**
     * The temp file sits in the same directory as the feed, so a feed named feed.json downloads to
     * feed.json.temp and the later rename stays within one directory.
     */
    private val libraryContentFeedTempFile: File = File(libraryContentFeedFile.parent, "${libraryContentFeedFile.name}.temp")
    /**
     * Assigned only by `setUrl`; calling `download` first throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var download: EtagDownload

    /**
     * Ratings are attempted whatever the feed result was; without a connection the ratings result
     * is passed on as FAILED.
     */
    private fun downloadRatingsIfNeeded(feedDownloadResult: Result, completion: (Result) -> Unit) {
        if (!networkStateProvider.isInternetConnectionAvailable()) {
            Log.debug { "Not downloading ratings, no internet connection available." }
            handleResponse(feedDownloadResult, Result.FAILED, completion)
            return
        }

        ratingsProvider.get { ratingsProvider ->
            val refresh = ratingsProvider.value?.refresh()
            // The callback runs on the UI thread and only when the refresh succeeds.
            val promise = refresh?.successUi { ratingsDownloadResult ->
                handleResponse(feedDownloadResult, ratingsDownloadResult, completion)
            }

            // A null promise means no ratings provider is present, so `handleResponse` gets a null
            // ratings result.
            if (promise == null) {
                handleResponse(feedDownloadResult, null, completion)
            }
        }
    }

    /**
     * The completion always receives the feed result; the ratings result only decides whether the
     * holder is notified first. For example, feed FAILED with ratings SUCCESS notifies the holder,
     * then completes with FAILED.
     */
    internal fun handleResponse(feedDownloadResult: Result, ratingsDownloadResult: Result?, completion: (Result) -> Unit) {
        if (feedDownloadResult == Result.SUCCESS || ratingsDownloadResult == Result.SUCCESS) {
            // An anonymous object is used instead of a lambda so `this` refers to the listener
            // itself, letting it remove itself after one call.
            val listener: (LibraryContentFeed?) -> Unit = object : (LibraryContentFeed?) -> Unit {
                override fun invoke(libraryContentFeed: LibraryContentFeed?) {
                    completion(feedDownloadResult)
                    LibraryContentFeedHolder.removeListener(this)
                }
            }
            // The listener is registered before the update is triggered, so a notification
            // delivered synchronously is not missed.
            LibraryContentFeedHolder.addListener(listener)
            LibraryContentFeedHolder.libraryContentFeedUpdated()
        } else {
            completion(feedDownloadResult)
        }
    }

    fun download(completion: (Result) -> Unit) {
        if (!networkStateProvider.isInternetConnectionAvailable()) {
            Log.debug { "Not downloading feed, no internet connection available." }
            downloadRatingsIfNeeded(Result.FAILED, completion)
            return
        }

        download.download(object : EtagDownload.Delegate {
            override var etag: String?
                get() {
                    // An ETag is sent only while a feed is already loaded; otherwise null forces a
                    // full download.
                    return when (LibraryContentFeedHolder.hasLibraryContentFeed) {
                        true -> preferences.getString("almatalentkirjatappcontentfeedetag", null)
                        false -> null
                    }
                }
                set(value) {
                    preferences.edit().putString("almatalentkirjatappcontentfeedetag", value).apply()
                }

            override fun onDownloadCompleted(download: URLDownload, result: Result) {
                // Only a SUCCESS result moves the temp file into place; other results leave the
                // existing feed file as it was.
                if (result == Result.SUCCESS && !libraryContentFeedTempFile.renameTo(libraryContentFeedFile)) {
                    Log.warn { "Could not rename feed file" }
                }
                downloadRatingsIfNeeded(result, completion)
            }
        })
    }

    fun setUrl(url: URL) {
        val download = downloadFactory.downloadToFile(url, libraryContentFeedTempFile)
        this.download = EtagDownload(download, downloadQueue)
    }
}
