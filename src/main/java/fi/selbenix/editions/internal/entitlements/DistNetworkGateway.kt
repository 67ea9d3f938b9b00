/*
 * Posts a form-encoded request to the authorization URL and settles a promise with Success or
 * Failure. entitlements first waits for a JWT when a JwtProvider is given, then queues the
 * request. On completion the body is parsed on backgroundExecutor and the promise is settled on
 * mainThreadExecutor. Failures are sorted by HTTP status into Error values, and both results
 * record whether an Authorization header went out.
 */
package fi.selbenix.editions.internal.entitlements

import android.net.Uri
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.urldownload.URLDownload
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.Executor

/**
 * Fetches the user's authorization and entitlements from the issues authorization service. The
 * login credentials go in the Authorization header; the app token, a JWT and purchase details go
 * in the form body.
 */
internal class DistNetworkGateway(
    private val httpAuthorizationProvider: () -> String?,
    private val maggioTokenProvider: () -> String?,
    private val url: URL,
    private val appdataNetworking: IAppdataNetworking,
    private val jwtProvider: JwtProvider?,
    private val mainThreadExecutor: Executor,
    private val backgroundExecutor: Executor,
) {
    enum class Error {
        NETWORK,
        ENTITLEMENTS_EXPIRED,
        NO_ENTITLEMENTS,
        ENTITLEMENTS_INVALID,
        UNKNOWN;

        /**
         * Each enum constant is a single shared instance, so this holds the exception last set on
         * that constant; reading it before exception(e) has been called throws.
         */
        lateinit var exception: Exception

        fun exception(e: Exception): Error {
            exception = e
            return this
        }
    }

    class Success(val response: DistAuthorizationResponse, val responseString: String, val didTryAuthentication: Boolean)

    /**
     * Copies error.exception when built, so the error must have gone through exception(e) first.
     */
    class Failure(val error: Error, val didTryAuthentication: Boolean) {
        val exception: Exception = error.exception

        override fun toString() = "Entitlements request failed: $error ($exception)"
    }

    fun entitlements(purchaseDetails: String?): Promise<Success, Failure> {
        val deferred = deferred<Success, Failure>()
        // Builds and queues the request, and is called once: right away, or after the JWT lookup.
        // Null values are left out of the body, so token "a b" with no jwt and no purchase details
        // gives token=a%20b.
        val send = { jwt: String? ->
            val httpAuthorization = httpAuthorizationProvider()
            val didTryAuthentication = !httpAuthorization.isNullOrBlank()
            val request = appdataNetworking.downloadToMemory(url)
            request.setRequestHeader("Content-type", "application/x-www-form-urlencoded; charset=UTF-8")
            if (didTryAuthentication) {
                request.setRequestHeader("Authorization", httpAuthorization)
            }
            request.requestMethod = URLDownload.RequestMethod.POST
            request.bytesToUpload = listOf("token" to maggioTokenProvider(), "jwt" to jwt, "purchase_details" to purchaseDetails)
                .filter { it.second != null }
                .joinToString("&") { it.first + "=" + Uri.encode(it.second) }
                .toByteArray(Charset.forName("UTF-8"))
            request.setListener(object : URLDownload.Listener() {
                override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                    val status = download.httpStatusCode
                    val responseString = download.responseAsUTF8String
                    backgroundExecutor.execute {
                        // Only 2xx replies are parsed: 204 / 100 is 2, while 404 gives 4. A 2xx
                        // body that parseResponse cannot turn into a response leaves response
                        // null.
                        val response = responseString?.takeIf { status / 100 == 2 }
                            ?.let { DistAuthorizationResponseParser.parseResponse(it) }
                        mainThreadExecutor.execute {
                            // Checked in order: a parsed response succeeds, and an unparsed 2xx is
                            // UNKNOWN. 400, 401 and 403 map to their own errors. Any other status
                            // is NETWORK, with the download's error as the cause.
                            when {
                                response != null && responseString != null ->
                                    deferred.resolve(Success(response, responseString, didTryAuthentication))
                                status / 100 == 2 -> deferred.reject(Failure(Error.UNKNOWN.exception(Exception("could not parse response")), didTryAuthentication))
                                status == 400 -> deferred.reject(Failure(Error.ENTITLEMENTS_INVALID.exception(Exception(error)), didTryAuthentication))
                                status == 401 -> deferred.reject(Failure(Error.ENTITLEMENTS_EXPIRED.exception(Exception(error)), didTryAuthentication))
                                status == 403 -> deferred.reject(Failure(Error.NO_ENTITLEMENTS.exception(Exception(error)), didTryAuthentication))
                                else -> deferred.reject(Failure(Error.NETWORK.exception(Exception(error)), didTryAuthentication))
                            }
                        }
                    }
                }
            })
            appdataNetworking.queueDownload(request, true)
        }
        if (jwtProvider != null) {
            // The provider's exception is ignored; a null jwt still sends the request, just
            // without the jwt field.
            jwtProvider.provideValidJwt(null) { jwt, _ -> send(jwt) }
        } else {
            send(null)
        }
        return deferred.promise
    }
}
