/*
 * Gets download info for an issue guid by choosing one of three credential paths and passing the
 * gateway's outcome to a DownloadInfoCallback. Free issues go straight to the gateway. Other
 * issues use a JWT when a jwtProvider exists and an authorization blob otherwise, and a failed JWT
 * lookup falls through to the blob path. Each credential path retries once on ENTITLEMENTS_EXPIRED
 * by fetching its credential again with the retry flag cleared. Results and failures reach the
 * callback through Kovenant's successUi and failUi handlers, which run on the UI thread.
 */
package fi.selbenix.editions.internal.entitlements

import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.EditionsDownloadInfoUrlType
import fi.selbenix.common.tryCatch
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.net.URL
import java.util.UUID

/**
 * Both credential sources are nullable. If both are null, a paid issue goes down the blob path and
 * ends in an UNKNOWN failure.
 */
internal class DistDownloadInfoProvider(
    private val url: URL,
    private val urlType: EditionsDownloadInfoUrlType,
    private val appdataNetworking: IAppdataNetworking,
    private val jwtProvider: JwtProvider?,
    private val authorizationBlobProvider: AuthorizationBlobProvider?,
    private val iapTokenProvider: (() -> String)?,
    variants: Array<String>
) {
    /**
     * All three paths share one gateway. iapTokenProvider and variants are only handed to it and
     * are not used anywhere else in this class.
     */
    private val downloadInfoGateway =
        DistDownloadInfoNetworkGateway(
            url,
            urlType,
            appdataNetworking,
            iapTokenProvider,
            variants
        )

    /**
     * The callback gets either the download info with two nulls, or null plus an exception and a
     * gateway Error. Each credential path starts with its retry flag set to true, so one
     * credential refresh is allowed.
     */
    fun downloadInfo(guid: String, isAvailableFree: Boolean, callback: DownloadInfoCallback) {
        if (isAvailableFree) {
            fetchDownloadInfoForFreeIssue(guid, callback)
        } else if (jwtProvider != null) {
            fetchDownloadInfoWithJwt(guid, callback, true)
        } else {
            fetchDownloadInfoWithAuthorizationBlob(guid, callback, true)
        }
    }

    private fun fetchDownloadInfoForFreeIssue(guid: String, callback: DownloadInfoCallback) {
        downloadInfoGateway.downloadInfoForFreeIssue(guid)
            .successUi { callback.completion(it, null, null) }
            .failUi { callback.completion(null, it.exception, it) }
    }

    private fun fetchDownloadInfoWithJwt(guid: String, callback: DownloadInfoCallback, canTryToUpdateJwt: Boolean) {
        // tryCatch catches parse failures, so a guid that is not a valid UUID still reaches
        // provideValidJwt with whatever tryCatch returns.
        val uuid = tryCatch { UUID.fromString(guid) }
        jwtProvider?.provideValidJwt(uuid) { jwt, exception ->
            if (jwt != null) {
                fetchDownloadInfoWithJwt(guid, jwt, callback, canTryToUpdateJwt)
            } else {
                Log.warn(exception)
                // Without a JWT, fall back to the authorization blob
                fetchDownloadInfoWithAuthorizationBlob(guid, callback, true)
            }
        }
    }

    private fun fetchDownloadInfoWithJwt(guid: String, jwt: String, callback: DownloadInfoCallback, canTryToUpdateJwt: Boolean) {
        downloadInfoGateway.downloadInfoWithJwt(guid, jwt)
            .successUi { callback.completion(it, null, null) }
            .failUi {
                // This when covers every gateway Error, so adding a new error value means adding a
                // branch here.
                when (it) {
                    DistDownloadInfoNetworkGateway.Error.ENTITLEMENTS_EXPIRED -> {
                        // The retry flag is true on the first call. An expired response asks the
                        // jwtProvider for a valid JWT again and retries with the flag set to
                        // false. A second ENTITLEMENTS_EXPIRED is then reported to the callback
                        // instead of looping.
                        if (canTryToUpdateJwt) {
                            fetchDownloadInfoWithJwt(guid, callback, false)
                        } else {
                            callback.completion(null, it.exception, it)
                        }
                    }
                    DistDownloadInfoNetworkGateway.Error.NETWORK,
                    DistDownloadInfoNetworkGateway.Error.ENTITLEMENTS_INVALID,
                    DistDownloadInfoNetworkGateway.Error.UNKNOWN -> {
                        callback.completion(null, it.exception, it)
                    }
                    DistDownloadInfoNetworkGateway.Error.NO_ENTITLEMENTS -> {
                        // The jwtProvider is told that this JWT grants nothing for the issue, but
                        // only when the guid parses as a UUID. The failure is reported either way.
                        tryCatch { UUID.fromString(guid) }?.let { uuid -> jwtProvider?.jwtDoesNotProvideEntitlements(uuid) }
                        callback.completion(null, it.exception, it)
                    }
                }
            }
    }

    private fun fetchDownloadInfoWithAuthorizationBlob(guid: String, callback: DownloadInfoCallback, canTryToUpdateAuthorizationBlob: Boolean) {
        // When authorizationBlobProvider is null, the safe-call chain yields null and the elvis
        // branch reports UNKNOWN without contacting the gateway.
        authorizationBlobProvider?.authorizationBlob { authorizationBlob, exception ->
            if (authorizationBlob != null) {
                fetchDownloadInfoWithAuthorizationBlob(guid, authorizationBlob, callback, canTryToUpdateAuthorizationBlob)
            } else {
                Log.warn(exception)
                // A missing blob is reported as UNKNOWN along with the provider's own exception,
                // and the gateway is never called.
                callback.completion(null, exception, DistDownloadInfoNetworkGateway.Error.UNKNOWN)
            }
        } ?: callback.completion(null, Exception("No authorization blob provider"), DistDownloadInfoNetworkGateway.Error.UNKNOWN)
    }

    private fun fetchDownloadInfoWithAuthorizationBlob(guid: String, blob: String, callback: DownloadInfoCallback, canTryToUpdateAuthorizationBlob: Boolean) {
        downloadInfoGateway.downloadInfoWithAuthorizationBlob(guid, blob)
            .successUi { callback.completion(it, null, null) }
            .failUi {
                when (it) {
                    // This follows the same single-retry rule as the JWT path: the blob is
                    // requested again, and the retry runs with the flag set to false.
                    DistDownloadInfoNetworkGateway.Error.ENTITLEMENTS_EXPIRED ->
                        if (canTryToUpdateAuthorizationBlob) {
                            fetchDownloadInfoWithAuthorizationBlob(guid, callback, false)
                        } else {
                            callback.completion(null, it.exception, it)
                        }
                    // Unlike the JWT path, NO_ENTITLEMENTS here sends no notice to any provider
                    // and only fails the callback.
                    DistDownloadInfoNetworkGateway.Error.NETWORK,
                    DistDownloadInfoNetworkGateway.Error.ENTITLEMENTS_INVALID,
                    DistDownloadInfoNetworkGateway.Error.UNKNOWN,
                    DistDownloadInfoNetworkGateway.Error.NO_ENTITLEMENTS ->
                        callback.completion(null, it.exception, it)
                }
            }
    }

}
