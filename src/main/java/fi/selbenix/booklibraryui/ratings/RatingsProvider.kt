/*
 * Keeps the rating summaries and the current user's ratings in memory and loads them from cached
 * feed files. It parses those files on the background executor and changes state only on the main
 * executor. refresh waits until the first cache load has finished, asks for a token, downloads
 * both feeds through RatingsDownload, and on SUCCESS reloads the files before it resolves its
 * promise. A per-download cancel flag lets clearUserRatings, called while a download is running,
 * stop the reload that follows from putting the user ratings back.
 */
package fi.selbenix.booklibraryui.ratings

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.FileProvider
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.shared.TokenProvider
import java.net.URL
import java.util.concurrent.Executor
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.ui.successUi

class RatingsProvider(context: Context, downloadFactory: UrlDownloadFactory, downloadQueue: IUrlDownloadQueue, preferences: SharedPreferences, private val tokenProvider: TokenProvider, private val gson: Gson, private val backgroundExecutor: Executor, private val mainExecutor: Executor, private val bookLibraryHolder: BookLibraryHolder) {
    private val ratingsFeedFile = FileProvider.ratingsFeedFile(context, context.filesDir)
    private val userRatingsFeedFile = FileProvider.userRatingsFeedFile(context, context.filesDir)
    private val ratingsDownload = RatingsDownload(ratingsFeedFile, userRatingsFeedFile, downloadFactory, downloadQueue, preferences)
    private val ratingUpload = RatingUpload(downloadFactory, downloadQueue, tokenProvider)

    /**
     * These stay null until a file parses; null also makes the next download skip the stored ETag
     * for that feed.
     */
    private var ratingsSummaries: RatingsSummariesResponse? = null
    private var userRatings: Map<Guid, Int>? = null

    /**
     * Set after the first cache load completes; refresh waits on it before downloading.
     */
    private val cachedRatingsLoaded = ProviderSingleWrapper<Boolean>()
    /**
     * Created for each download; clearUserRatings sets it to true.
     */
    private var cancelToken: ProviderSingleWrapper<Boolean>? = null

    init {
        // Runs without a deferred, so it only fills memory and marks the cache as loaded.
        loadCachedSummaries()
    }

    private fun downloadRatingsSummaries(deferred: Deferred<EtagDownload.Result, Unit>) {
        cancelToken = ProviderSingleWrapper<Boolean>()
        tokenProvider.token(TokenProvider.RequestReason.NoToken(), TokenProvider.TokenRequestTrigger.USER_RATINGS_GET) { token ->
            ratingsDownload.download(useRatingsEtag = ratingsSummaries != null, useUserRatingsEtag = userRatings != null, token = token) { result ->
                if (result == EtagDownload.Result.SUCCESS) {
                    // The deferred resolves only after the fresh files have been parsed into
                    // memory.
                    loadCachedSummaries(deferred, result)
                } else {
                    // On NOT_MODIFIED or FAILED the in-memory data stays as it is.
                    deferred.resolve(result)
                }
            }
        }
    }

    private fun loadCachedSummaries(deferred: Deferred<EtagDownload.Result, Unit>? = null, downloadResult: EtagDownload.Result? = null) {
        backgroundExecutor.execute {
            // A missing file or JSON that fails to parse gives null, which leaves the current
            // in-memory value in place.
            val ratingsSummariesResponse = Helpers.loadStringFromDisk(ratingsFeedFile)?.let {
                try {
                    gson.fromJson(it, RatingsSummariesResponse::class.java)
                } catch (e: Exception) {
                    null
                }
            }

            val userRatingsFeedResponse = Helpers.loadStringFromDisk(userRatingsFeedFile)?.let {
                try {
                    gson.fromJson(it, UserRatingsResponse::class.java)
                } catch (e: Exception) {
                    null
                }
            }

            mainExecutor.execute {
                ratingsSummariesResponse?.let { this.ratingsSummaries = it }

                // The flag is read and cleared together; if the user ratings were cleared during
                // the download, the newly read feed is dropped and cleared again.
                val cancel = this.cancelToken
                this.cancelToken = null
                if (cancel?.get() == true) {
                    clearUserRatings()
                } else {
                    userRatingsFeedResponse?.let { this.userRatings = it.ratings }
                }

                if (cachedRatingsLoaded.isSet.not()) {
                    cachedRatingsLoaded.set(true)
                }

                // Only download-triggered loads carry both arguments, so the init load resolves
                // nothing.
                if (downloadResult != null && deferred != null) {
                    deferred.resolve(downloadResult)
                }
            }
        }
    }

    private fun refreshRatingsWithLibraryUpdate() {
        // Listeners are notified only when new data actually arrived.
        refresh().successUi { result ->
            if (result == EtagDownload.Result.SUCCESS) {
                bookLibraryHolder.bookLibrary?.let {
                    bookLibraryHolder.notifyListenersOnLibraryUpdated(it)
                }
            }
        }
    }

    private fun updateInMemoryRating(guid: Guid, rating: Int) {
        // If no user ratings are loaded, the map stays null, so the new value shows only after the
        // refresh reloads the feed.
        val newRatings = userRatings?.toMutableMap()
        newRatings?.put(guid, rating)
        this.userRatings = newRatings

        bookLibraryHolder.bookLibrary?.let {
            bookLibraryHolder.notifyListenersOnLibraryUpdated(it)
        }
    }

    fun clearUserRatings() {
        // Marks any running download so its reload drops the user ratings.
        cancelToken?.set(true)
        this.userRatings = null
        backgroundExecutor.execute { userRatingsFeedFile.delete() }
    }

    /**
     * When the upload fails, memory stays unchanged and no refresh runs.
     */
    fun postRating(guid: Guid, rating: Int): Promise<Unit, Unit> = ratingUpload.sendRating(guid, rating) successUi {
        updateInMemoryRating(guid, rating)
        refreshRatingsWithLibraryUpdate()
    }

    fun rating(guid: Guid): Rating? {
        val ratingsSummary = ratingsSummaries?.summaries?.get(guid)
        val userRating = userRatings?.get(guid)
        // A Rating is returned when either part exists, for example a summary with no rating from
        // the user.
        return if (ratingsSummary != null || userRating != null) Rating(ratingsSummary, userRating) else null
    }

    fun refresh(): Promise<EtagDownload.Result, Unit> {
        val deferred = deferred<EtagDownload.Result, Unit>()
        // The download starts only once the first cache load has set cachedRatingsLoaded.
        cachedRatingsLoaded.get {
            downloadRatingsSummaries(deferred)
        }
        return deferred.promise
    }

    fun setPrefixUrl(prefixUrl: URL) {
        // Downloads and uploads share the same prefix.
        ratingsDownload.setPrefixUrl(prefixUrl)
        ratingUpload.setPrefixUrl(prefixUrl)
    }
}
