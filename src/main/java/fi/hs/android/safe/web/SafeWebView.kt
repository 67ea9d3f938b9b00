/*
 * Extends SnapWebView with a bridge that the page can call to start social login or an in-app
 * purchase. The view is built on a MutableContextWrapper, so assigning baseContext can replace its
 * context later. setup tightens the WebSettings and registers a SafeWebInterface under the name
 * AndroidWebInterface. That interface's listener starts Facebook or Google sign-in; the results
 * come back through SnapActivity's onActivityResultListeners, and any token they carry goes to the
 * current SafeWebViewClient as SafeViewType.SocialLogin. WebView exposes its client only from API
 * 26, so older versions keep a copy captured in setWebViewClient. doPost asks SafeManager for a
 * token and then loads the URL with it.
 */
package fi.hs.android.safe.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.fenravo.android.extensions.activity
import com.fenravo.android.readWriteProperty
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.LoginChannel
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.common.ui.SnapWebView
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import fi.hs.android.safe.R
import fi.hs.android.safe.sendLoginAnalyticsEvent
import org.koin.java.KoinJavaComponent
import kotlin.properties.ReadWriteProperty
import mu.KotlinLogging
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.network.FinalUrl

private val logger = KotlinLogging.logger {}

/**
 * The touch listener below never calls performClick, and that is the pattern this lint check
 * flags.
 */
@SuppressLint("ClickableViewAccessibility")
internal class SafeWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SnapWebView(MutableContextWrapper(context), attrs, defStyleAttr) {

    /**
     * These three are injected lazily from Koin, so each one is resolved on first use rather than
     * at construction.
     */
    private val componentProvider: ComponentProvider by KoinJavaComponent.inject(ComponentProvider::class.java)
    private val analytics: Analytics by KoinJavaComponent.inject(Analytics::class.java)
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * The cast holds because the constructor passes a MutableContextWrapper to the superclass. The
     * property reads and writes the wrapper's base context through its getter and setter
     * references.
     */
    private val contextWrapper: ReadWriteProperty<Any, Context> = (this.context as MutableContextWrapper).let {
        (it::getBaseContext to it::setBaseContext).readWriteProperty()
    }

    /**
     * Assigning this swaps the wrapper's base context in place, so later context lookups from this
     * view see the new context.
     */
    var baseContext: Context by contextWrapper

    /**
     * Holds the last client passed to setWebViewClient, but only on API levels below 26.
     */
    private var client: WebViewClient? = null

    /**
     * A new manager is created for each Facebook auth request, and the forwarded activity results
     * for Facebook login go to it.
     */
    var facebookCallbackManager: CallbackManager? = null

    /**
     * On API 25 this returns the stored field; on API 26 or above it reads the client back from
     * the WebView itself.
     */
    private fun currentClient() = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> client
        else -> webViewClientApi26
    }

    /**
     * WebView.getWebViewClient was added in API 26, so this getter is read only on that level or
     * higher.
     */
    private val webViewClientApi26: WebViewClient
        @RequiresApi(Build.VERSION_CODES.O)
        get() = webViewClient

    /**
     * On API 26 and above nothing is stored, because currentClient reads the client from the
     * platform instead.
     */
    private fun updateClient(value: WebViewClient) {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> client = value
        }
    }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // On press or release, the view requests focus if it lacks it. Any exception is logged and
        // not thrown. Returning false leaves the event for the WebView's own handling.
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                    try {
                        if (!v.hasFocus()) {
                            v.requestFocus()
                        }
                    } catch (e: Exception) {
                        logger.warn(e) { "onTouch" }
                    }
                }
            }
            false
        }
    }

    /**
     * If the current client is not a SafeWebViewClient, the token is dropped without any log or
     * event.
     */
    private fun continueSocialLogin(token: String, provider: String) {
        (currentClient() as? SafeWebViewClient)?.loadWebView(SafeViewType.SocialLogin(provider, token))
    }

    /**
     * When the view has no activity, neither the purchase nor the analytics event happens.
     * articleId may be null.
     */
    private fun offerInAppPurchase(sku: String, articleId: String?) {
        activity?.let { activity ->
            InAppPurchaseUtils.startInAppPurchaseProcess(activity, sku, componentProvider, analytics)
            analytics.sendEvent("paywall", "click subscribe", articleId)
        }

    }

    /**
     * The superclass gets the client first, and the copy is kept so currentClient works below API
     * 26.
     */
    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        updateClient(client)
    }

    /**
     * JavaScript and DOM storage are kept on. Saved passwords, form data, zoom, caching,
     * geolocation, app cache and the database are all turned off. LOAD_NO_CACHE makes every load
     * go to the network.
     */
    @SuppressLint("JavascriptInterface")
    fun setup(analytics: Analytics, articleId: String?) = with(settings) {
        javaScriptEnabled = true
        setSavePassword(false)
        saveFormData = false
        setSupportZoom(false)
        cacheMode = WebSettings.LOAD_NO_CACHE
        setGeolocationEnabled(false)
        setAppCacheEnabled(false)
        setDatabaseEnabled(false)
        domStorageEnabled = true


        webChromeClient = WebChromeClient()
        // If setup is called again, addJavascriptInterface replaces the object already registered
        // under the same name.
        addJavascriptInterface(SafeWebInterface(
                object : SafeWebInterface.Listener {
                    override fun onFacebookAuth() {
                        // The callback is registered on the LoginManager singleton, bound to this
                        // fresh manager.
                        facebookCallbackManager = CallbackManagerImpl()
                        val loginManager = LoginManager.getInstance()
                        loginManager.registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
                            override fun onSuccess(result: LoginResult) {
                                val token = result?.accessToken?.token
                                // A success without a token is reported as a failure, both in the
                                // log and in analytics.
                                if (token != null) {
                                    logger.debug { "Facebook login succeeded" }
                                    continueSocialLogin(token, "fb")
                                } else {
                                    logger.warn { "Facebook login failed: No token" }
                                    analytics.sendEvent("user", "fb_login_failed", "No token")
                                    sendLoginAnalyticsEvent(analytics, "login failed", LoginChannel.FACEBOOK)
                                }
                            }

                            override fun onCancel() {
                                logger.debug { "Facebook login was cancelled" }
                            }

                            // Errors are logged and counted, while a cancel is only logged.
                            override fun onError(exception: FacebookException) {
                                logger.warn { "Facebook login failed: ${exception.message}" }
                                analytics.sendEvent("user", "fb_login_failed", exception.message.toString())
                                sendLoginAnalyticsEvent(analytics, "login failed", LoginChannel.FACEBOOK)
                            }
                        })

                        (activity as? SnapActivity)?.let {
                            // Forward the login activity result to the Facebook callback manager
                            it.onActivityResultListeners += { requestCode, resultCode, data ->
                                if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                                    // The listener returns true only for the Facebook login
                                    // request code. Each onFacebookAuth call appends another
                                    // listener.
                                    facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
                                    true
                                } else {
                                    false
                                }
                            }
                            // Login starts only when the activity is a SnapActivity; otherwise
                            // this call does nothing.
                            LoginManager.getInstance().logInWithReadPermissions(it, FACEBOOK_READ_PERMISSIONS)
                        }
                    }

                    override fun onGoogleAuth() {
                        // The options ask for an ID token meant for the server client id in
                        // resources, and for the user's email.
                        val client: GoogleSignInClient = context.let {
                            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(it.getString(R.string.safe_server_client_id))
                                    .requestEmail()
                                    .build()
                            return@let GoogleSignIn.getClient(it, options)
                        }
                        // 43962 is the request code of the Google sign-in activity
                        (activity as? SnapActivity)?.let {
                            it.onActivityResultListeners += { requestCode, _, signInData ->
                                val loginChannel = LoginChannel.GOOGLE
                                if (requestCode == 43962) {
                                    // getResult throws ApiException when sign-in failed, and the
                                    // catch below handles that case.
                                    val task = GoogleSignIn.getSignedInAccountFromIntent(signInData)
                                    try {
                                        val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                                        val token = account?.idToken
                                        // A null account or a missing ID token is counted as a
                                        // failed Google login.
                                        if (token != null) {
                                            logger.debug { "Google login succeeded" }
                                            continueSocialLogin(token, "google")
                                        } else {
                                            logger.warn { "Google login failed: No token" }
                                            analytics.sendEvent("user", "google_login_failed", "No token")
                                            sendLoginAnalyticsEvent(analytics, "login failed", loginChannel)
                                        }
                                    } catch (e: ApiException) {
                                        logger.error { "Google login failed: ${e.message}" }
                                        analytics.sendEvent("user", "google_login_failed", e.message.toString())
                                        sendLoginAnalyticsEvent(analytics, "login failed", loginChannel)
                                    }
                                    true
                                } else {
                                    false
                                }
                            }
                        }
                        // This starts from any activity, but only the listener above handles the
                        // result, and that listener exists only when the activity is a
                        // SnapActivity.
                        activity?.startActivityForResult(client.signInIntent, 43962)

                    }

                    // The purchase is tagged with the articleId given to setup.
                    override fun onIapAction(sku: String) {
                        offerInAppPurchase(sku, articleId)
                    }
                }, moshi), "AndroidWebInterface")
    }
}

/**
 * These are the read permissions requested in the Facebook login started above.
 */
public val FACEBOOK_READ_PERMISSIONS: List<String> = listOf("public_profile", "email")

/**
 * Loads the page with the session token in its headers, once the token is at hand.
 */
internal fun SafeWebView.doPost(safeManager: SafeManager, url: FinalUrl) {
    // SafeManager may pass a null token. DoPostHandler then loads the page without the auth
    // header.
    safeManager.token(callback = DoPostHandler(this, url))
}
