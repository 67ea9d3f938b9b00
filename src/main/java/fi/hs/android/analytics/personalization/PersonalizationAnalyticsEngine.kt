/*
 * Reports article views of five seconds or more to the personalization analytics endpoint and
 * hands out builders that collect impression data. articleView gathers placeholder keys paired
 * with values from the context, the login state, the remote config, the location helper and the
 * shared visit id. It drops pairs whose value is null, logs the rest and sends a GET to the
 * article URL built from them. impressionDataBuilder passes the engine itself, its collaborators
 * and the same VisitId into ImpressionsData.Builder, so views and impressions report the same
 * visit value.
 */
package fi.hs.android.analytics.personalization

import android.content.Context
import com.fenravo.android.extensions.logv
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.ImpressionsDataBuilder
import fi.hs.android.common.api.analytics.PersonalizationAnalytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.network.pageParams
import fi.hs.android.common.api.network.send
import fi.hs.android.common.profileIdOrAnonymousProfileId
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging
import okhttp3.CacheControl
import okhttp3.Request

/**
 * Class responsible for tracking article views & impressions
 */
internal class PersonalizationAnalyticsEngine(
    private val garlerenHelper: GarlerenHelper,
    private val moshi: Moshi,
    private val network: Network,
    remoteConfigComponent: Observable<out RemoteConfig>,
    private val urlUtils: UrlUtils,
    private val safe: Safe,
    private val visitId: VisitId,
) : PersonalizationAnalytics {
    /**
     * Delegated to the observable, so each use in articleView reads the config it holds at that
     * moment rather than one captured at construction.
     */
    private val remoteConfig by remoteConfigComponent

    /** Tracks an article view of suitable length */
    override fun articleView(
        context: Context,
        durationSeconds: Long,
        articleId: String,
        sectionId: Long?,
        recommended: Boolean,
        source: ArticleSource,
    ) {
        // Shorter views are dropped without any request; for example 4 sends nothing and 5 sends.
        if (durationSeconds >= 5) {
            // {b} => subscriptions
            val listOfParams = listOf<Pair<String, Any?>>(
                "{brd}" to context.getAnalyticsBrand(),
                "{p}" to context.profileIdOrAnonymousProfileId(safe),
                "{a}" to articleId,
                "{s}" to sectionId,
                "{o}" to source.personalizationAnalyticsSource,
                "{i}" to source.fromImpression,
                "{t}" to deviceTime,
                "{r}" to recommended,
                "{d}" to "android",
                "{m}" to garlerenHelper.countyCode,
                "{k}" to garlerenHelper.cityCode,
                "{l}" to safe.isLoggedIn,
                "{g}" to remoteConfig.splitTestVariant(source),
                "{b}" to safe.subscriptions().takeIf { it.isNotEmpty() }?.joinToString(","),
                "{sz}" to context.viewportSize(),
                "{ty}" to source.peAnalyticsMetadata?.type,
                "{po}" to source.peAnalyticsMetadata?.position,
                "{pg}" to source.peAnalyticsMetadata?.positionInGroup,
                "{vi}" to visitId.value,
            ).mapNotNull { (key, value) -> value?.let { key to it } }.also { params ->
                params.logv(engineLogger) { "sending articleView $this" }
            }.toTypedArray()
            // Pairs with null values were removed above, so a null sectionId, missing metadata or
            // an empty subscription list (turned into null by takeIf) leaves that key out instead
            // of sending it empty. The remaining pairs fill the userAnalytics.article URL from the
            // config.
            val url = urlUtils.getUrl(pageParams(*listOfParams)) { userAnalytics.article }
            // FORCE_NETWORK keeps the HTTP cache from answering, so each qualifying view makes a
            // network call.
            val request = Request.Builder().finalUrl(url).get()
                .cacheControl(CacheControl.FORCE_NETWORK).build()
            request.send(network)
        }
    }

    /**
     * The profile id is passed as a lambda, so it is looked up each time the builder calls it
     * rather than once here.
     */
    override fun impressionDataBuilder(
        context: Context,
        contentId: String,
        contentType: String?,
    ): ImpressionsDataBuilder = ImpressionsData.Builder(
        garlerenHelper,
        moshi,
        network,
        this,
        safe,
        context,
        contentId,
        contentType,
        visitId,
    ) { context.profileIdOrAnonymousProfileId(safe) }

    /**
     * Delegated to an observable from urlUtils, so each read gives the current
     * userAnalytics.impressions URL.
     */
    internal val impressionsUrl by
        urlUtils.getUrlObservable { userAnalytics.impressions }
}

/**
 * Used by logv in articleView, which logs the parameter list before it is sent.
 */
internal val engineLogger = KotlinLogging.logger { }
