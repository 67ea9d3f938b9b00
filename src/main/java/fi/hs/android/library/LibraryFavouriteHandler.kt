/*
 * Sends add and remove requests for reading-list favourites to the library endpoint and keeps the
 * BookLibraryController's reading list in step. set fills the id into the saveFavourite URL and
 * sends a POST to add or a DELETE to remove, forcing the network instead of the cache. Only a
 * Success response counts as success. On failure, or when no URL is configured, the reading list
 * is refreshed on the UI thread before the caller's callback runs.
 */
package fi.hs.android.library

import com.fenravo.android.runInUi

import fi.hs.android.common.api.UserStateService
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.async
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.network.pageParams
import fi.hs.android.common.network.EMPTY_REQUEST
import fi.hs.android.database.boa.FavouriteBooks
import fi.selbenix.booklibraryui.BookLibraryController

import info.ljungqvist.yaol.Observable

import okhttp3.CacheControl
import okhttp3.Request
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class LibraryFavouriteHandler(
    val controller: BookLibraryController,
    override val activeObservable: Observable<Boolean>,
    favourites: Observable<out DbResult<FavouriteBooks>>,
    val network: Network,
    val urlUtils: UrlUtils
) : UserStateService.Handler {

    override fun onExternalUpdate(ids: Set<String>) {
        // The changed ids are not used, and the whole reading list is refreshed instead.
        runInUi(0L, controller::refreshReadingList)
    }

    val favourites: Observable<DbResult<FavouriteBooks>> =
        favourites

    /**
     * Reloads the favourites observable that the service's set of book ids is derived from.
     */
    override fun refresh() {
        this@LibraryFavouriteHandler.favourites
            .reload
            .invoke(true)
    }

    override fun set(
        id: String,
        add: Boolean,
        successCallback: (Boolean) -> Unit
    ) {
        // On failure the reading list is refreshed to undo the optimistic change
        val callback: (Boolean) -> Unit = { success ->
            if (!success) {
                runInUi(controller::refreshReadingList)
            }
            successCallback(success)
        }

        urlUtils.getUrlOpt(
            pageParams("{id}" to id)
        ) {
            // The lambda picks this endpoint from the configured endpoints, and a null URL leads
            // to the warning branch below.
            boa.library.saveFavourite
        }?.let { url ->
            (if (add) {
                Request.Builder()
                    .finalUrl(url)
                    .post(EMPTY_REQUEST)
            } else {
                Request.Builder()
                    .finalUrl(url)
                    .delete()
            })
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
                .async(network) {
                    // Any result other than Success, errors included, reports false.
                    callback(it is Network.Result.Response.Success)
                }
        } ?: run {
            logger.warn { "No url for saving favourite" }
            callback(false)
        }
    }
}
