/*
 * Implements SafeManager by keeping a session token and its expiry, a stored refresh token and
 * login channel, and getting new session tokens through SessionTokenRefresher. token() hands out
 * the cached token or starts a refresh. refreshToken() merges concurrent callers into one pending
 * callback list guarded by the tokenRefresher lock, and onTokenRefreshResult stores the outcome
 * and drains that list. Login forces a refresh and may attach an in-app subscription, whose
 * returned tokens are fed back through onTokenRefreshResult. Logout clears tokens, cookies and
 * Google and Facebook sign-ins.
 */
package fi.hs.android.safe

import android.content.Context
import android.os.SystemClock
import android.webkit.CookieManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.fenravo.android.isNotNull
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.seconds
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.LoginChannel
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.safe.model.SessionTokenEmbeddedResponse
import fi.hs.android.safe.model.SessionTokenResponse
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory
import okhttp3.OkHttpClient
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal class SafeManagerImpl(
    private val internalSafe: InternalSafe,
    private val preferenceFactory: ObservablePreferenceFactory,
    private val userAgentInterceptor: UserAgentInterceptor,
    moshi: Moshi,
    private val urlUtils: UrlUtils,
    private val context: Context,
    private val analytics: Analytics,
) : SafeManager {

    /**
     * Built on first use and shared by the refresher and the subscription handler, so both send
     * the user agent header.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addNetworkInterceptor(userAgentInterceptor)
            .build()
    }

    private val tokenRefresher: SessionTokenRefresher by lazy {
        SessionTokenRefresher(moshi, urlUtils, httpClient)
    }

    private val subscriptionHandler: SubscriptionHandler by lazy {
        SubscriptionHandler(context.getString(R.string.brand_short_identifier), moshi, urlUtils, httpClient)
    }

    private val sessionTokenObservable = internalSafe.sessionTokenObservable

    /**
     * Reads and writes go through internalSafe's observable. Callers receive its jwtToken, and the
     * expiry comes from its payload.
     */
    private var sessionToken by sessionTokenObservable
    /**
     * Starts at the current time, so token() treats the session token as expired once any time has
     * passed, which forces a refresh on first use.
     */
    private var sessionTokenExpires = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
    /**
     * A null value means there is nothing to refresh with, and refreshToken() then answers its
     * callback with null.
     */
    private var refreshToken by preferenceFactory.stringOptPreference("refreshToken")
    /**
     * Stored as the enum name and read back with valueOf. It defaults to UNKNOWN.
     */
    private var loginChannel by preferenceFactory.stringPreference("loginChannel") { LoginChannel.UNKNOWN.name }
        .twoWayMap({ LoginChannel.valueOf(it) }) { _, value -> value.name }

    /**
     * Callbacks waiting on the running refresh, or null when none are queued. A refresh started
     * with a null callback leaves this null, so the next caller starts another refresh.
     */
    private var refreshCall: List<((String?) -> Unit)>? = null

    private fun onTokenRefreshResult(result: SessionTokenRefresher.Result) {
        when (result) {
            is SessionTokenRefresher.Result.Ok -> {
                val (newRefreshToken, newSessionToken) = result.response
                // Both tokens empty happens when a subscription response carried neither token.
                // The stored tokens are kept and a refresh starts with no callback.
                if (newRefreshToken.isEmpty() && newSessionToken.isEmpty()) {
                    refreshToken(null)
                } else {
                    refreshToken = newRefreshToken
                    val token = internalSafe.createSessionToken(newSessionToken)
                    sessionToken = token
                    // Expiry is now plus expiresIn, minus REFRESH_MARGIN, so the token is renewed
                    // before it lapses. For example, an expiresIn of 3600 s gives now + 3590 s. A
                    // token without a payload gets now minus the margin, which counts as already
                    // expired.
                    sessionTokenExpires = Timestamp.RelativeTime(
                        SystemClock.elapsedRealtime() + (token?.payload?.expiresIn ?: 0.seconds).value
                    ).minus(REFRESH_MARGIN)
                }
            }
            is SessionTokenRefresher.Result.LogOut -> {
                logout()
            }
            is SessionTokenRefresher.Result.RetryLater -> {
                // Nothing to do here; pending callbacks are notified below
            }
        }
        // Waiting callbacks get the raw session token string from an Ok response and null for
        // LogOut or RetryLater. The list is then cleared so the next call starts a new refresh.
        synchronized(tokenRefresher) {
            val token = (result as? SessionTokenRefresher.Result.Ok)?.response?.sessionToken
            refreshCall?.forEach { callback -> callback(token) }
            refreshCall = null
        }
    }

    override fun inAppPurchaseFlowFinished() {
        // Signals internalSafe's observers that the purchase flow has finished.
        internalSafe.iapPurchaseCompletedObservable.value = true
    }

    /**
     * Gets a session token first, refreshing it if expired, then sends it with the refresh token
     * and login state. On success the returned tokens replace the current ones before the callback
     * reports true.
     */
    override fun attachInAppSubscriptionToUser(purchaseToken: String, callback: (Boolean, String?) -> Unit) {
        token { token ->
            subscriptionHandler.attachSubscription(
                refreshToken,
                token,
                internalSafe.isLoggedIn,
                purchaseToken
            ) { result ->
                logger.debug { "Attach subscription result: $result" }
                when (result) {
                    is SubscriptionHandler.Result.Success<*> -> {
                        // Missing tokens become empty strings. If both are missing,
                        // onTokenRefreshResult keeps the old tokens and refreshes instead.
                        val response = result.response as SessionTokenEmbeddedResponse
                        onTokenRefreshResult(
                            SessionTokenRefresher.Result.Ok(
                                SessionTokenResponse(
                                    response.refreshToken ?: "",
                                    response.sessionToken ?: ""
                                )
                            )
                        )
                        callback(true, null)
                    }
                    is SubscriptionHandler.Result.Fail -> callback(false, result.errorMessage)
                }
            }
        }
    }

    /**
     * Same flow as attachInAppSubscriptionToUser, but it calls the finalize request.
     */
    override fun finalizeInAppSubscriptionPurchase(purchaseToken: String, callback: (Boolean, String?) -> Unit) {
        token { token ->
            subscriptionHandler.finalizeSubscriptionPurchase(
                refreshToken,
                token,
                internalSafe.isLoggedIn,
                purchaseToken
            ) { result ->
                logger.debug { "Finalize subscription purchase result: $result" }
                when (result) {
                    is SubscriptionHandler.Result.Success<*> -> {
                        val response = result.response as SessionTokenEmbeddedResponse
                        onTokenRefreshResult(
                            SessionTokenRefresher.Result.Ok(
                                SessionTokenResponse(
                                    response.refreshToken ?: "",
                                    response.sessionToken ?: ""
                                )
                            )
                        )

                        callback(true, null)
                    }
                    is SubscriptionHandler.Result.Fail -> callback(false, result.errorMessage)
                }
            }
        }
    }

    override fun login(
        refreshToken: String?,
        channel: LoginChannel,
        iapPurchaseToken: String?,
        callback: (Boolean) -> Unit,
    ) {
        // Logging in requires a refresh call
        this.refreshToken = refreshToken
        // The refresh token is stored first because the forced refresh reads it. If it is null,
        // the callback gets null and login reports failure.
        token(true) { sessionToken ->
            fun loginCallback() {
                callback(sessionToken.isNotNull())
                sendLoginAnalyticsEvent(analytics, if (sessionToken == null) "login failed" else "logged in", channel)
                loginChannel = channel
            }

            logger.debug { "Login with channel $channel" }

            // Subscription linking needs both a purchase token and a session token. Without them,
            // login finishes at once.
            if (iapPurchaseToken == null || sessionToken == null) {
                loginCallback()
            } else {
                // Only anonymous or non-premium users get a purchase linked. The link outcome is
                // reported to analytics, with the error message only on failure, and login
                // completes whether or not linking succeeded.
                if (internalSafe.isAnonymousUser() || !internalSafe.isPremiumSubscriber) {
                    attachInAppSubscriptionToUser(iapPurchaseToken) { success, errorMessage ->
                        analytics.sendEvent(
                            "subscription",
                            if (success) "link existing subscriptions to fenravo account successful" else "link existing subscriptions to fenravo account failed",
                            errorMessage.takeIf { !success }
                        )
                        loginCallback()
                    }
                } else {
                    loginCallback()
                }
            }
        }
    }

    override fun logout() {
        synchronized(this@SafeManagerImpl) {
            // The refresh token is discarded through the refresher before the stored value is
            // cleared.
            refreshToken?.let { currentToken ->
                tokenRefresher.discard(currentToken)
            }
            refreshToken = null
            CookieManager.getInstance().removeAllCookies(null)
            sessionToken = null
            sessionTokenExpires = Timestamp.RelativeTime(SystemClock.elapsedRealtime())

            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            GoogleSignIn.getClient(context, googleSignInOptions).signOut()

            LoginManager.getInstance().logOut()

            // Sent before the reset to UNKNOWN so the event carries the channel used. Had the
            // channel been UNKNOWN, no event would be sent.
            sendLoginAnalyticsEvent(analytics, "logout", loginChannel)

            loginChannel = LoginChannel.UNKNOWN
        }
    }

    override fun refreshToken(callback: ((String?) -> Unit)?) {
        synchronized(tokenRefresher) {
            val currentToken = refreshCall
            // While a refresh has callbacks waiting, a new callback is only appended. For example,
            // three calls during one refresh make a single request and notify three callbacks.
            if (currentToken != null && callback != null) {
                refreshCall = currentToken + callback
            } else {
                // With no stored refresh token, no request is made and the callback, if any, gets
                // null straight away.
                refreshToken?.let { refreshToken ->
                    if (callback != null) {
                        refreshCall = listOf(callback)
                    }
                    tokenRefresher.refresh(refreshToken, ::onTokenRefreshResult)
                } ?: callback?.invoke(null)
            }
        }
    }

    override fun token(forceRefresh: Boolean, callback: (String?) -> Unit) {
        synchronized(tokenRefresher) {
            when {
                // An expired token or a forced refresh goes through refreshToken. Otherwise the
                // cached jwtToken, possibly null, is returned synchronously while the lock is
                // held.
                sessionTokenExpires.inPast || forceRefresh -> {
                    // Token expired or refresh forced
                    refreshToken(callback)
                }
                else -> {
                    callback(sessionToken?.jwtToken)
                }
            }
        }
    }
}
