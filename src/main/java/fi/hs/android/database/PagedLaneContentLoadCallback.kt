/*
 * Binds a paged lane URL and its cache settings so that invoking it with a flag reruns the network
 * load.
 */
package fi.hs.android.database

import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl

internal class PagedLaneContentLoadCallback(
    private val loader: NetworkLoader,
    private val url: FinalUrl,
    private val cacheControl: CacheControlParams,
) : (Boolean) -> Unit {

    override fun invoke(force: Boolean) {
        loader.load(url, force, cacheControl)
    }
}
