package fi.hs.android.database

import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl

/**
 * Fetches URLs for the database; the response body goes to [request]'s onSuccess with the time it
 * expires at, if the response gives one.
 */
interface NetworkHandler {

    fun request(
        url: FinalUrl,
        applyCacheControl: Boolean,
        cacheControl: CacheControlParams,
        onFail: (String) -> Unit,
        onSuccess: (String, Long?) -> Unit
    )

    fun remove(url: FinalUrl)

    fun evictAll()
}
