/*
 * Keeps a local news URL and its cache settings, and forwards the call's flag to the loader as the
 * second argument of load.
 */
package fi.hs.android.database

import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl

internal class LocalNewsLoadCallback(private val loader: NetworkLoader,
                                     private val url: FinalUrl,
                                     private val cacheControl: CacheControlParams) : (Boolean) -> Unit {

    override fun invoke(force: Boolean) {
        loader.load(url, force, cacheControl)
    }
}
