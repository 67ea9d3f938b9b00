/*
 * Keeps a concurrent map of URLs being loaded. release calls the optional callback first and only
 * then removes the URL's entry.
 */
package fi.hs.android.database

import fi.hs.android.common.api.network.FinalUrl

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class LoadingLocks(
    internal val lockAcquired: ((url: FinalUrl) -> Unit)?,
    private val lockReleased: ((url: FinalUrl) -> Unit)?)
{

    internal val loadingLocks: ConcurrentMap<FinalUrl, Any> = ConcurrentHashMap()

    fun release(url: FinalUrl) {
        lockReleased?.invoke(url)
        loadingLocks.remove(url)
    }
}
