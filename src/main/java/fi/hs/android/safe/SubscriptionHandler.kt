/*
 * Builds the attach and finalize purchase POST requests, sends them through OkHttp and hands the
 * parsed results back asynchronously. Each public call serialises the purchase together with the
 * brand into a JSON body. An endpoint selector supplies the request URL, and auth headers are
 * added only for the tokens that are given. The call is then enqueued with a result callback that
 * parses the reply with this handler's shared Moshi adapters.
 */
package fi.hs.android.safe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.config.Endpoints
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.enqueue
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.safe.model.AttachSubscriptionResponse
import fi.hs.android.safe.model.FinalizedSubscriptionResponse
import fi.hs.android.safe.model.InAppPurchaseRequestBody
import fi.hs.android.safe.model.InAppSubscriptionResponse
import mu.KotlinLogging
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

private val logger = KotlinLogging.logger {}

class SubscriptionHandler(
    val brandId: String?,
    val moshi: Moshi,
    val urlUtils: UrlUtils,
    val httpClient: OkHttpClient
) {

    /**
     * Outcome given to callers: Fail holds an optional message, and Success holds the parsed
     * response typed by the endpoint that was called.
     */
    sealed class Result {

        data class Fail(
            val errorMessage: String? = ""
        ) : Result()

        data class Success<T : InAppSubscriptionResponse>(
            val response: T
        ) : Result()
    }

    /**
     * brandId must be non-null here, or !! throws before any request is built; it is lowercased
     * with the UK locale.
     */
    fun buildBody(purchase: String): RequestBody =
        moshi.adapter(InAppPurchaseRequestBody::class.java)
            .toJson(InAppPurchaseRequestBody(purchase, brandId!!.toLowerCase(Locale.UK)))
            .toRequestBody("application/json".toMediaType())

    fun request(
        refreshToken: String?,
        sndpAccessToken: String?,
        requestBody: RequestBody,
        endpointSelector: (Endpoints) -> String
    ): Request = Request.Builder().apply {
        // The selector is passed to urlUtils as the raw URL getter, so attach and finalize
        // requests differ only in this URL.
        finalUrl(urlUtils.getUrl(rawUrlGetter = endpointSelector))
        // Each auth header is set only when its token is non-null, so a call can omit one or both
        // headers.
        refreshToken?.let { header("x-sndp-refresh", it) }
        sndpAccessToken?.let { header("SNDP-Authorization", it) }
        post(requestBody)
    }.build()

    /**
     * Adapters are created once per handler and read by the result callbacks.
     */
    internal val finalizeSubscriptionResponseAdapter: JsonAdapter<FinalizedSubscriptionResponse> =
        moshi.adapter(FinalizedSubscriptionResponse::class.java)

    internal val attachSubscriptionResponseAdapter: JsonAdapter<AttachSubscriptionResponse> =
        moshi.adapter(AttachSubscriptionResponse::class.java)

    /**
     * Attaches the purchase to the signed-in user, or to an anonymous one.
     */
    fun attachSubscription(
        refreshToken: String?,
        sndpAccessToken: String?,
        toFenravoUser: Boolean,
        purchase: String,
        callback: (Result) -> Unit
    ) = httpClient
        .newCall(request(refreshToken, sndpAccessToken, buildBody(purchase), AttachSubscriptionEndpointSelector(toFenravoUser)))
        .enqueue(AttachSubscriptionResultCallback(this, callback))

    /**
     * Same flow as attachSubscription, but loggedIn picks the finalize endpoint and the reply is
     * parsed as FinalizedSubscriptionResponse.
     */
    fun finalizeSubscriptionPurchase(
        refreshToken: String?,
        sndpAccessToken: String?,
        loggedIn: Boolean,
        purchase: String,
        callback: (Result) -> Unit
    ) = httpClient
        .newCall(request(refreshToken, sndpAccessToken, buildBody(purchase), FinalizeSubscriptionEndpointSelector(loggedIn)))
        .enqueue(FinalizeSubscriptionResultCallback(this, callback))
}
