/*
 * Serializes a PageView with Moshi's adapter for that type and posts the JSON to the configured
 * page-view endpoint, bypassing the HTTP cache. The endpoint and remote config are read through
 * observable delegates, so each send uses their current values. A helper turns the consent
 * provider's five flags into purpose-0 or purpose-1 entries.
 */
package fi.hs.android.analytics.personalization

import com.fenravo.android.extensions.logv
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.MEDIA_TYPE_JSON
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.network.send
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ConsentProvider
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

private val logger = KotlinLogging.logger {}

class PageViewSender(
    internal val consentProvider: ConsentProvider,
    internal val garlerenHelper: GarlerenHelper,
    moshi: Moshi,
    private val network: Network,
    remoteConfigComponent: Observable<out RemoteConfig>,
    internal val safe: Safe,
    urlUtils: UrlUtils,
    internal val visitId: VisitId,
) {

    private val remoteConfig: RemoteConfig by remoteConfigComponent

    /**
     * The endpoint comes from the userAnalytics.pageview setting and is read from the observable
     * on each access, so a changed configuration applies to the next send.
     */
    private val pageViewUrl: FinalUrl by urlUtils.getUrlObservable { userAnalytics.pageview }

    private val pageViewAdapter: JsonAdapter<PageView> = moshi.adapter(PageView::class.java)

    /**
     * The JSON text is logged at verbose level before posting, and the method returns whatever the
     * send extension gives back for the built request.
     */
    fun send(view: PageView): Network {
        val json = pageViewAdapter.toJson(view)
        json.logv(logger) { "PageView JSON: $this" }

        val body = json.toRequestBody(MEDIA_TYPE_JSON)

        // The address is set through the finalUrl helper rather than url(), and FORCE_NETWORK
        // tells OkHttp not to answer this request from its cache.
        return Request.Builder()
            .apply {
                post(body)
                finalUrl(pageViewUrl)
            }
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
            .send(network)
    }
}

// Consent flags as "<purpose>-<0|1>" entries
internal fun consentList(provider: ConsentProvider): List<String> = listOf(
    "sppd-${if (provider.sppd) 1 else 0}",
    "spcx-${if (provider.spcx) 1 else 0}",
    "spam-${if (provider.spam) 1 else 0}",
    "spma-${if (provider.spma) 1 else 0}",
    "spad-${if (provider.spad) 1 else 0}",
)
