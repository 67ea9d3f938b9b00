/*
 * Collects article impressions and posts them as one JSON batch to the personalization engine. The
 * nested Builder keeps a list of impressions that grows with each addImpression call. On
 * sendImpressions it adds profile, region, subscription and login details, read at send time, to
 * that list. It then serializes the result with Moshi and sends it to the engine's impressions URL
 * through Network. Nothing is sent unless at least one impression was added first.
 */
package fi.hs.android.analytics.personalization

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.fenravo.android.extensions.isNumeric
import com.fenravo.android.extensions.logv
import com.fenravo.android.extensions.sequenceOfNotNull
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.analytics.ImpressionsDataBuilder
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.model.PeAnalyticsMetadata
import fi.hs.android.common.api.network.MEDIA_TYPE_JSON
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.network.send
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import mu.KotlinLogging


private val logger = KotlinLogging.logger {}

@JsonClass(generateAdapter = true)
data class ImpressionsData(
    val brand: String,
    val deviceTime: Long,
    @Json(name = "profileID")
    val profileId: String,
    val source: String,
    val platform: String,
    val impressions: List<Impression>,
    val county: String?,
    val city: String?,
    val subscriptions: List<String>,
    val loggedIn: Boolean,
    val testGroup: String?,
    val viewportSize: String,
    @Json(name = "visitID")
    val visitId: String,
) {
    /**
     * The profile id is a lambda, so its value is read on each send and not when the builder is
     * created.
     */
    internal class Builder(
        private val garlerenHelper: GarlerenHelper,
        moshi: Moshi,
        private val network: Network,
        private val personalizationAnalyticsEngine: PersonalizationAnalyticsEngine,
        private val safe: Safe,
        context: Context,
        override val source: String,
        private val testGroup: String?,
        @Json(name = "visitID")
        private val visitId: VisitId,
        @Json(name = "profileID")
        private val profileId: () -> String
    ) : ImpressionsDataBuilder {
        /**
         * Brand and viewport size are computed once at construction, so later changes to the
         * context are not reflected in sent batches.
         */
        private val analyticsBrand = context.getAnalyticsBrand()
        private val viewportSize = context.viewportSize()
        /**
         * The adapter is built once and reused for every send.
         */
        private val impressionsDataAdapter =
            moshi.adapter<ImpressionsData>(object : TypeToken<ImpressionsData>() {}.type)
        /**
         * Each add swaps in a new list, and sendImpressions reads whichever list is current.
         */
        private var impressions = emptyList<Impression>()

        override fun addImpression(
            id: String,
            isFree: Boolean,
            duration: Duration,
            metadata: PeAnalyticsMetadata,
            isClicked: Boolean
        ): ImpressionsDataBuilder {
            // Only impressions lasting strictly longer than MIN_DURATION_FOR_IMPRESSION are
            // recorded; shorter ones are ignored.
            id?.takeIf { duration > MIN_DURATION_FOR_IMPRESSION }?.let {
                // Subtracting the on-screen duration from now estimates when the item first became
                // visible.
                val timeStamp = Timestamp.AbsoluteTime.now() - duration

                val impression =
                    it.toLongOrNull()?.let { articleId ->
                        Impression(
                            articleId = articleId,
                            deviceTime = timeStamp.timestampMs / 1000,
                            type = metadata.type,
                            position = metadata.position,
                            positionInGroup = metadata.positionInGroup,
                            click = isClicked,
                            timeOnScreen = duration.value,
                            hasAccessToArticle = isFree,
                            personalized = metadata.personalized
                        )
                    }
                // Because impressions is a List<Impression>, a null impression cannot end up in
                // the list.
                impressions = impressions + impression.sequenceOfNotNull()
            }
            // Returns the builder itself, so calls can be chained.
            return this
        }

        override fun sendImpressions() {
            // With no recorded impressions, no request is made.
            if (impressions.isNotEmpty()) {
                val profileId = profileId()
                // Codes are kept only when numeric and lose leading zeros, so "091" is sent as
                // "91" and "A1" as null.
                val regionId = garlerenHelper.countyCode?.takeIf { it.isNumeric() }?.toInt()
                val municipalityId = garlerenHelper.cityCode?.takeIf { it.isNumeric() }?.toInt()
                val subscriptions = safe.subscriptions()
                val isConnectedUser = safe.isLoggedIn

                val newImpressionsData =
                    ImpressionsData(
                        brand = analyticsBrand,
                        deviceTime = Timestamp.AbsoluteTime.now().timestampMs / 1000,
                        profileId = profileId,
                        source = source,
                        platform = "android",
                        impressions = impressions,
                        county = regionId?.toString(),
                        city = municipalityId?.toString(),
                        subscriptions = subscriptions,
                        loggedIn = isConnectedUser,
                        testGroup = testGroup,
                        viewportSize = viewportSize,
                        visitId = visitId.value
                    )

                val toJson = impressionsDataAdapter.toJson(newImpressionsData)
                toJson.logv(logger) { "Impressions JSON: $this" }
                // The serialized batch is posted as a JSON body.
                val request = Request.Builder().post(toJson.toRequestBody(MEDIA_TYPE_JSON))
                request.finalUrl(personalizationAnalyticsEngine.impressionsUrl)
                // FORCE_NETWORK bypasses the HTTP cache, so the request always goes to the server.
                request.cacheControl(CacheControl.FORCE_NETWORK).build().send(network)
            }
        }
    }
}
