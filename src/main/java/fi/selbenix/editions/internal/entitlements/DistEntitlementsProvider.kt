/*
 * Keeps the user's current entitlements and answers issue, product and all-access queries from
 * them, returning UNKNOWN while no DistAuthorization is held. At construction a cached response is
 * read from cacheFile on the background executor and applied on the main-thread executor.
 * Refreshes go through DistNetworkGateway, and their results are applied in successUi/failUi
 * callbacks. A successful response replaces the authorization, is written back to the cache and is
 * passed to listeners and to any queued authorizationBlob callbacks. A failure may sign out, reset
 * product access or report to the JWT provider before everyone is told of the error.
 */
package fi.selbenix.editions.internal.entitlements

import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.editions.internal.catalog.CatalogEntry
import fi.selbenix.editions.internal.model.ProductAccessInformationProvider
import java.io.File
import java.net.URL
import java.util.concurrent.Executor
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

public class DistEntitlementsProvider(
    private val httpAuthorizationProvider: () -> String?,
    private val maggioTokenProvider: () -> String?,
    private val onClearAuthorization: (() -> Unit)?,
    private val onTokenAuthorizationReceived: ((token: String) -> Unit)?,
    issuesAuthorizationUrl: URL,
    appdataNetworking: IAppdataNetworking,
    private val jwtProvider: JwtProvider?,
    private val responseProcessor: DistAuthorizationResponseProcessor,
    internal val cacheFile: File,
    internal val mainThreadExecutor: Executor,
    private val backgroundExecutor: Executor,
) : IssueAccessInformationProvider, AuthorizationBlobProvider {
    /**
     * Built with the same authorization and token providers and executors as this class, so
     * requests use whatever credentials those lambdas return at call time.
     */
    private val entitlementsGateway:DistNetworkGateway =
        DistNetworkGateway(
            httpAuthorizationProvider,
            maggioTokenProvider,
            issuesAuthorizationUrl,
            appdataNetworking,
            jwtProvider,
            mainThreadExecutor,
            backgroundExecutor
        )
    private val listeners:ArrayList<IssueAccessInformationProvider.Listener> = ArrayList()
    /**
     * Completions queued by authorizationBlob while no unexpired authorization is held; the next
     * cache load, success or error calls them all once and empties the list.
     */
    private val waitingAuthorizationBlobCallbacks:ArrayList<(String?, Exception?) -> Unit> =
        ArrayList()
    private val productAccessInformationProvider= ProductAccessInformationProvider.INSTANCE
    /**
     * Each request captures the incremented value, and only a result whose id still equals this
     * counter is applied. With requests 1 and 2 in flight, a late result for 1 sees counter 2 and
     * is dropped.
     */
    private var promiseCounter = 0

    /**
     * Null until the cache or network supplies a response, and again after signOut; every access
     * query then answers UNKNOWN.
     */
    internal var authorization:DistAuthorization? = null

    init{
        // Loading is asynchronous, so authorization is still null when the constructor returns.
        loadCachedAuthorization()
    }

    override fun addAccessInformationUpdatesListener(listener: IssueAccessInformationProvider.Listener) {
        // Keeps one registration per listener, so it is notified at most once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeAccessInformationUpdatesListener(listener: IssueAccessInformationProvider.Listener) {
        listeners.remove(listener)
    }

    override fun accessToEverything(): IssueAccess {
        val auth = authorization
        return if (auth != null) {
            if (auth.entitlements.accessToEverything) IssueAccess.HAS_ACCESS
            else IssueAccess.NO_ACCESS
        } else {
            IssueAccess.UNKNOWN
        }
    }

    override fun accessToIssue(catalogEntry: CatalogEntry): IssueAccess {
        val auth = authorization
        return if (auth != null) {
            // Free entries count as accessible only once an authorization exists; with none, even
            // a free entry gets UNKNOWN.
            if (catalogEntry.isAvailableFree) {
                IssueAccess.HAS_ACCESS
            } else if (auth.entitlements.accessToEverything ||  auth.entitlements.hasAccessToCatalogEntry(catalogEntry)){
                IssueAccess.HAS_ACCESS
            } else {
                IssueAccess.NO_ACCESS
            }
        } else {
            IssueAccess.UNKNOWN
        }
    }

    override fun getIdentifier(): EntitlementsSource {
        return EntitlementsSource.LOGIN
    }

    override fun accessToProduct(productTag: String): IssueAccess {
        val auth = authorization
        return if (auth != null) {
            if (auth.entitlements.hasAccessToAllOfProduct(productTag))
                IssueAccess.HAS_ACCESS
            else IssueAccess.NO_ACCESS
        } else {
            IssueAccess.UNKNOWN
        }
    }

    /**
     * The response's authorization is stored before the processor runs, whatever the result. On
     * BAD_CREDENTIALS, signOut then sets it back to null. didTryAuthentication is null when the
     * response comes from the cache.
     */
    internal fun handleResponse(response: DistAuthorizationResponse, didTryAuthentication: Boolean?) {
        authorization = response.authorization
        val result = responseProcessor.processResponse(response, didTryAuthentication)
        when (result) {
            DistAuthorizationResponseProcessor.Result.OK -> {
                val maggioBearerToken = response.maggioBearerToken
                if (!maggioBearerToken.isNullOrBlank()) {
                    onTokenAuthorizationReceived?.invoke(maggioBearerToken)
                }
            }
            DistAuthorizationResponseProcessor.Result.BAD_CREDENTIALS -> signOut()
            else -> Log.warn({ "Could not handle result: $result" })
        }
    }

    public fun onSignOut() {
        signOut()
        // Starts a new request right after credentials and cached entitlements are cleared.
        startNetworkUpdate()
    }

    public fun refreshEntitlements() {
        val auth = authorization
        // Skips the network while an unexpired authorization is held;
        // refreshEntitlementsIgnoringExpiry always requests.
        if (auth == null || auth.hasExpired) {
            startNetworkUpdate()
        }
    }

    public fun refreshEntitlementsIgnoringExpiry() {
        startNetworkUpdate()
    }

    public fun refreshEntitlements(purchaseDetails: String) {
        startNetworkUpdate(purchaseDetails)
    }

    private fun cacheEntitlementsData(data: String) {
        // The write runs off the caller's thread; how overlapping writes are ordered depends on
        // backgroundExecutor.
        backgroundExecutor.execute {
            Helpers.saveStringToDisk(cacheFile, data)
        }
    }

    private fun deleteCachedEntitlements() {
        authorization = null
        // The in-memory authorization is cleared at once, but the file is overwritten later on the
        // background executor.
        cacheEntitlementsData("")
    }

    private fun loadCachedAuthorization() {
        backgroundExecutor.execute {
            val authorizationJsonString = Helpers.loadStringFromDisk(cacheFile)
            val authorizationResponse =
                authorizationJsonString?.let { DistAuthorizationResponseParser.parseResponse(it) }
            mainThreadExecutor.execute {
                // If a network result was applied before the cache finished loading, the older
                // cached data is ignored and waiting callbacks are left for the network path.
                if (authorizationResponse != null && authorization == null) {
                    handleResponse(authorizationResponse, null)
                    notifyWaitingAuthorizationBlobCallbacks(
                        authorization?.blob,
                        null
                    )
                }
            }
        }
    }

    override fun authorizationBlob(completion: (blob: String?, error: Exception?) -> Unit) {
        val auth = authorization
        // A fresh blob is returned synchronously. Otherwise the completion is queued and a new
        // request starts; this bumps the counter, so an earlier in-flight result is dropped while
        // queued completions wait for the newest one.
        if (auth != null && !auth.hasExpired) {
            completion(auth.blob, null)
        } else {
            waitingAuthorizationBlobCallbacks.add(completion)
            startNetworkUpdate()
        }
    }

    private fun notifyListenersOfError(exception: Exception) {
        // Iterates over a copy so a listener can remove itself during the callback without
        // disturbing the loop.
        val listeners = listeners.toList()
        listeners.forEach { listener ->
            listener.issueAccessInformationUpdateDidFailWithError(this, exception)
        }
        notifyWaitingAuthorizationBlobCallbacks(null, exception)
    }

    private fun notifyListenersOfSuccess() {
        val listeners = listeners.toList()
        listeners.forEach { listener ->
            listener.issueAccessInformationProviderDidUpdateAccessInformation(this)
        }
        notifyWaitingAuthorizationBlobCallbacks(authorization?.blob, null)
    }

    private fun notifyWaitingAuthorizationBlobCallbacks(blob: String?, error: Exception?) {
        // Callbacks are invoked from a snapshot, then the shared list is emptied.
        val callbacks = waitingAuthorizationBlobCallbacks.toList()
        callbacks.forEach { callback -> callback(blob, error) }
        waitingAuthorizationBlobCallbacks.clear()
    }

    private fun resetProductAccessInformation() {
        productAccessInformationProvider.setProductAccessInformation(null as String?)
    }

    private fun signOut() {
        // External credentials are cleared first, then product access, then the stored
        // entitlements.
        onClearAuthorization?.invoke()
        resetProductAccessInformation()
        deleteCachedEntitlements()
    }

    private fun startNetworkUpdate(purchaseDetails: String? = null) {
        promiseCounter++
        val currentPromiseId = promiseCounter
        entitlementsGateway
            .entitlements(purchaseDetails)
            .successUi { result ->
                if (currentPromiseId != promiseCounter) {
                    // A newer request has been started, so this result is stale
                    return@successUi
                }
                val response = result.response
                val responseString = result.responseString
                // Apply, then cache the raw response string, then notify, so listeners see the new
                // authorization and queued callbacks get its blob.
                handleResponse(response, result.didTryAuthentication)
                cacheEntitlementsData(responseString)
                notifyListenersOfSuccess()
            }.failUi { result ->
                if (currentPromiseId != promiseCounter) {
                    // A newer request has been started, so this result is stale
                    return@failUi
                } else {
                    // The error is read differently depending on whether credentials were sent
                    // with the request.
                    if(result.didTryAuthentication) {
                        when (result.error) {
                            DistNetworkGateway.Error.ENTITLEMENTS_INVALID -> {
                                // The JWT is reported as unusable before the sign-out clears local
                                // state.
                                jwtProvider?.jwtHasExpiredOrIsInvalid()
                                signOut()
                            }

                            DistNetworkGateway.Error.ENTITLEMENTS_EXPIRED -> {
                                // An expired JWT resets product access but keeps the cached
                                // entitlements and current authorization.
                                jwtProvider?.jwtHasExpiredOrIsInvalid()
                                resetProductAccessInformation()
                            }

                            DistNetworkGateway.Error.NO_ENTITLEMENTS -> {
                                // Only informs the JWT provider; local entitlements are left
                                // untouched.
                                jwtProvider?.jwtDoesNotProvideEntitlements(null)
                            }

                            else -> {
                                Log.warn({ result.toString() })
                            }
                        }
                    } else {
                        // Without an authentication attempt, only ENTITLEMENTS_INVALID changes
                        // state; other errors are just logged.
                        if (result.error == DistNetworkGateway.Error.ENTITLEMENTS_INVALID) {
                            signOut()
                        } else {
                            Log.warn({ result.error.toString() })
                        }
                    }
                    // Every failure that is not stale ends here: listeners get the exception and
                    // queued blob callbacks receive a null blob with it.
                    notifyListenersOfError(result.exception)
                }
            }
    }
}
