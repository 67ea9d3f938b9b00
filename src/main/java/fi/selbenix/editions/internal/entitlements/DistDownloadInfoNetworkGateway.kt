/*
 * Fetches download information for an issue and exposes it as a Kovenant promise. The three public
 * methods differ only in which credential they hand to request. For EDITIONS URLs, request appends
 * the guid as a path segment, puts the variants in the query and sends a JWT as a Bearer header.
 * For other URL types, it posts a form body to the fixed URL. downloadInfo queues the request and,
 * on completion, either resolves with the parsed DistDownloadInfo or rejects with an Error mapped
 * from the HTTP status or the parse result.
 */
package fi.selbenix.editions.internal.entitlements

import android.net.Uri

import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.appconfig.EditionsDownloadInfoUrlType
import fi.selbenix.common.urldownload.URLDownload

import java.net.URL
import java.nio.charset.Charset

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

/**
 * Downloads [DistDownloadInfo] for an issue, either without authorization,
 * with an authorization blob or with a JWT.
 */
class DistDownloadInfoNetworkGateway(
        private val url: URL,
        private val urlType: EditionsDownloadInfoUrlType,
        private val appdataNetworking: IAppdataNetworking,
        private val iapTokenProvider: (() -> (String?))?,
        private val variants: Array<String>
) {
    /**
     * Rejection reason; each constant can carry the underlying exception through exception(e).
     */
    enum class Error {
        NETWORK,
        ENTITLEMENTS_EXPIRED,
        NO_ENTITLEMENTS,
        ENTITLEMENTS_INVALID,
        UNKNOWN;

        lateinit var exception: Exception
        /**
         * Stores e on the constant and returns that same constant so it can be passed straight to
         * reject. Because each constant is a single instance, the next call on it replaces the
         * stored exception.
         */
        fun exception(e: Exception) : Error {
            exception = e
            return this
        }
    }

    /**
     * Settles the returned promise once, from the listener's completion callback; the listener is
     * attached before the request is queued.
     */
    private fun downloadInfo(request: URLDownload) : Promise<DistDownloadInfo, Error> {
        val deferred = deferred<DistDownloadInfo, Error>()

        request.setListener(object : URLDownload.Listener() {
            override fun onCompletion(download: URLDownload, success: Boolean, error: Exception?) {
                val responseString = download.responseAsUTF8String
                // A missing body is reported as NETWORK before the status is looked at, so a 401
                // with no body also ends up as NETWORK.
                if (responseString == null) {
                    deferred.reject(Error.NETWORK.exception(Exception(error)))
                    return
                }
                // Integer division accepts any 2xx status: 204/100 is 2, while 301/100 is 3 and
                // falls through to the checks below.
                if (download.httpStatusCode / 100 == 2) {
                    val parseResult = DistDownloadInfoParser.parse(responseString)
                    when(parseResult) {
                        DistDownloadInfoParser.Result.OK -> {
                            val downloadInfo = parseResult.downloadInfo
                            // An OK parse that carries no DistDownloadInfo is still rejected, as
                            // UNKNOWN.
                            if (downloadInfo != null) {
                                deferred.resolve(downloadInfo)
                            } else {
                                deferred.reject(Error.UNKNOWN.exception(Exception("got invalid result")))
                            }
                        }
                        DistDownloadInfoParser.Result.PARSING_FAILED -> {
                            deferred.reject(Error.UNKNOWN.exception(Exception("could not parse response")))
                        }

                        DistDownloadInfoParser.Result.INVALID_ENTITLEMENT -> {
                            deferred.reject(Error.ENTITLEMENTS_INVALID.exception(Exception("invalid entitlements")))
                        }
                    }
                } else if (download.httpStatusCode == 401) {
                    deferred.reject(Error.ENTITLEMENTS_EXPIRED.exception(Exception(error)))
                } else if (download.httpStatusCode == 403) {
                    deferred.reject(Error.NO_ENTITLEMENTS.exception(Exception(error)))
                } else {
                    deferred.reject(Error.NETWORK.exception(Exception(error)))
                }
            }
        })

        appdataNetworking.queueDownload(request, true)
        return deferred.promise
    }

    private fun request(guid: String, jwt: String? = null, blob: String? = null): URLDownload {
        // Joins the variants with commas: ["a","b"] gives "a,b", and an empty array gives "".
        var acceptedVariants : String = ""
        variants.forEach {
            if (acceptedVariants.isNotEmpty()) {
                acceptedVariants += ","
            }
            acceptedVariants += it
        }

        val encodedGuid = Uri.encode(guid)
        val encodedAcceptedVariants = Uri.encode(acceptedVariants)
        // Uri.encode returns null for null input, so an absent blob, JWT or IAP token stays null
        // and drives the branch choices below.
        val encodedBlob = Uri.encode(blob)
        val encodedJwt = Uri.encode(jwt)
        val encodedIapToken = Uri.encode(iapTokenProvider?.invoke())

        if (urlType == EditionsDownloadInfoUrlType.EDITIONS) {
            val urlBuilder = Uri.parse(url.toString()).buildUpon()
            // Uri.Builder encodes the path segment and the query value itself, which is why the
            // raw guid and variants are used here. Example: base .../info, guid g, variants a,b
            // gives .../info/g.json?accepted_variants=a%2Cb.
            urlBuilder.appendPath(guid + ".json")
            urlBuilder.appendQueryParameter("accepted_variants", acceptedVariants)

            val urlToDownload = URL(urlBuilder.build().toString())
            val request = appdataNetworking.downloadToMemory(urlToDownload)
            if (jwt != null) {
                request.setRequestHeader("Authorization", "Bearer $jwt")
            }
            return request
        } else {
            // Non-EDITIONS URLs receive everything as a form-encoded POST body.
            val request = appdataNetworking.downloadToMemory(url)
            request.setRequestHeader("Content-type", "application/x-www-form-urlencoded; charset=UTF-8")
            request.requestMethod = URLDownload.RequestMethod.POST

            // The IAP token is appended to whichever body variant is chosen, as long as the
            // provider returns non-null.
            val iapTokenString = if (encodedIapToken != null) "&iapverify=" + encodedIapToken else ""
            // A blob wins over a JWT. Example: guid g, variants a,b, blob x and no IAP token give
            // "issue_guid=g&accepted_variants=a%2Cb&blob=x".
            val requestBodyString = when {
                (encodedBlob != null) ->
                    "issue_guid=" + encodedGuid + "&accepted_variants=" + encodedAcceptedVariants + "&blob=" + encodedBlob + iapTokenString
                (encodedJwt != null) ->
                    "issue_guid=" + encodedGuid + "&accepted_variants=" + encodedAcceptedVariants + "&jwt=" + encodedJwt + iapTokenString
                else ->
                    "issue_guid=" + encodedGuid + "&accepted_variants=" + encodedAcceptedVariants + iapTokenString
            }
            // Encoded as UTF-8 to match the charset declared in the Content-type header.
            request.bytesToUpload = requestBodyString.toByteArray(Charset.forName("UTF-8"))
            return request
        }
    }

    /**
     * Sends no credential, only the guid, the variants and an optional IAP token.
     */
    fun downloadInfoForFreeIssue(guid: String) : Promise<DistDownloadInfo, Error> {
        return downloadInfo(request(guid))
    }

    fun downloadInfoWithAuthorizationBlob(guid: String, blob: String) : Promise<DistDownloadInfo, Error> {
        return downloadInfo(request(guid, blob = blob))
    }

    fun downloadInfoWithJwt(guid: String, jwt: String) : Promise<DistDownloadInfo, Error> {
        return downloadInfo(request(guid, jwt = jwt))
    }
}
