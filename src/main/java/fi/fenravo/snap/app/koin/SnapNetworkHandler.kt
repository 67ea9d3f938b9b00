/*
 * Fetches JSON through the network client and manages the client's HTTP cache for the database
 * layer. Each request records its cache-control parameters under the url and can force a network
 * fetch. Outcomes are reported through the onFail and onSuccess callbacks.
 */
package fi.fenravo.snap.app.koin

import com.fenravo.android.FenravoUtils
import com.fenravo.android.time.getSeconds
import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.network.NetworkClient
import fi.hs.android.database.NetworkHandler
import okhttp3.CacheControl
import okhttp3.Request

class SnapNetworkHandler(private val client: NetworkClient) : NetworkHandler {
    override fun evictAll() {
        client.cache?.evictAll()
    }

    override fun remove(url: FinalUrl) {
        val urls = client.cache?.urls() ?: return
        // Drop the first cached entry whose url matches
        while (urls.hasNext()) {
            if (urls.next() == url.value) {
                urls.remove()
                return
            }
        }
    }

    override fun request(
        url: FinalUrl,
        applyCacheControl: Boolean,
        cacheControl: CacheControlParams,
        onFail: (String) -> Unit,
        onSuccess: (String, Long?) -> Unit
    ) {
        try {
            // These parameters are set before the request is sent, and any earlier entry for the
            // same url is replaced.
            client.cacheControlParams[url.value] = cacheControl

            val request = Request.Builder()
                .finalUrl(url)
                .get()
                .header("Accept", "application/json")
                .let {
                    // FORCE_NETWORK makes OkHttp bypass the cache for this request; otherwise the
                    // normal cache rules apply.
                    if (applyCacheControl) it.cacheControl(CacheControl.FORCE_NETWORK) else it
                }
                .build()

            client.request(request, { _, _ ->
                onFail("Could not complete request for $url")
            }, {
                FenravoUtils.close(it)
                onFail("Could not complete request for $url")
            }, {
                it.body?.string()?.let { content ->

                    val nowMillis = it.receivedResponseAtMillis + it.cacheControl.maxAgeSeconds.getSeconds().value
                    onSuccess(content, nowMillis)
                } ?: let {
                    // A null body still counts as success, reported with empty content and 0.
                    onSuccess("", 0)
                }
            })
        } catch (e: Exception) {
            // Exceptions raised while building or sending the request are logged and turned into
            // an onFail call rather than thrown.
            logger.warn { "Could not complete request for $url" }
            onFail("Could not complete request for $url")
        }
    }
}
