package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging

class NetworkLoader(
    internal val observableStorage: ObservableStorage<String>,
    internal val networkHandler: NetworkHandler
) {
    /**
     * Urls whose next non-forced request must skip the partial cache; each entry is used up by one
     * request.
     */
    private val passCache: MutableSet<FinalUrl> = LinkedHashSet()

    /**
     * Lock callbacks keep the published loading set in step with the locks held.
     */
    private val loadingLocks = LoadingLocks(
        { url: FinalUrl ->
            internalUrlsLoadingObservable.value = internalUrlsLoadingObservable.value + url
        },
        { url: FinalUrl ->
            internalUrlsLoadingObservable.value = internalUrlsLoadingObservable.value - url
        }
    )

    /**
     * A new set is assigned on each change so observers see every change.
     */
    private val internalUrlsLoadingObservable: MutableObservable<Set<FinalUrl>> =
        mutableObservable(emptySet<FinalUrl>(), emptySet())
    val urlsLoadingObservable: Observable<Set<FinalUrl>> = internalUrlsLoadingObservable

    internal fun load(
        url: FinalUrl,
        force: Boolean,
        cacheControl: CacheControlParams
    ) {
        logger.debug { "Loading $url" }

        fun doLoad() {
            // If force is not enabled, check if the holder already has data and cancel download if so.
            if (!force) {
                val currentEntry = observableStorage.hasExpired(url.value)
                if (currentEntry != null && !currentEntry) {
                    // State was not initial, so there was data. Already fetched, so can be cancelled
                    loadingLocks.release(url)
                    // Every exit path releases the lock, or later loads of this url would never
                    // start.
                    return
                }
            }

            // When force is true, remove is skipped, so a pending flag survives for the next
            // non-forced load.
            val noPartialCache = force || passCache.remove(url)
            networkHandler.request(
                url,
                noPartialCache,
                cacheControl,
                { message: String ->
                    logger.debug { "Failed to load $url" }
                    val failure = DbResult.Failure.NetworkError(message) { forceReload: Boolean ->
                        // Retry hook: loads the url again
                        load(url, forceReload, cacheControl)
                    }

                    observableStorage.setFailure(url.value, failure)
                    loadingLocks.release(url)
                },
                { response: String, expiresAt: Long? ->
                    logger.debug { "Loaded $url: $response" }

                    val dbStates = observableStorage.set<Any?>(url.value, response, expiresAt ?: 0L) { forceReload: Boolean ->
                        load(url, forceReload, cacheControl)
                    }

                    // Skip the partial cache on the next request if any result was not a success
                    if (dbStates.any { it !is DbResult.Success }) {
                        passCache.add(url)
                    }
                    loadingLocks.release(url)
                })
        }

        // Only start loading if no load for this url is already in progress
        if (loadingLocks.loadingLocks.putIfAbsent(url, Any()) == null) {
            loadingLocks.lockAcquired?.invoke(url)
            doLoad()
        }
    }
}

/**
 * Package-wide logger, named after this file's class NetworkLoaderKt.
 */
internal val logger = KotlinLogging.logger {}
