/*
 * Ties one feed URL and its cache settings to the network loader, so calling it reruns that load.
 */
package fi.hs.android.database

import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl

class FeedLoadCallback(
    private val networkLoader: NetworkLoader,
    private val url: FinalUrl,
    private val cacheControl: CacheControlParams
) : (Boolean) -> Unit {

    /**
     * The flag goes unchanged into load's second argument.
     */
    override fun invoke(avoidNetwork: Boolean) {
        networkLoader.load(
            url,
            avoidNetwork,
            cacheControl
        )
    }
}
