/*
 * Wraps a web view that shows MRAID ad content and connects it to a RichieMraidEventProcessor. On
 * construction it registers itself with the processor as callback handler, URL interceptor and
 * app-event receiver, then installs a JavaScript bridge and a client object on the web view.
 * Bridge messages go to the processor first and then to the Listener. Page, console, error and
 * custom-view events from the client are passed on to the Listener. When a page finishes, the
 * wrapper tells the page which device features it supports. It also tracks visibility so that
 * adBecameVisible and adWasDismissed are sent only after load and only on a real change, and it
 * routes link taps by scheme.
 */
package fi.selbenix.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue

class MraidWebViewWrapper(private val mContext: Context, private val mEventProcessor: RichieMraidEventProcessor, private val mAd: Ad?) : RichieMraidEventProcessor.CallbackHandler, RichieMraidEventProcessor.UrlInterceptor, RichieMraidEventProcessor.AppEvents {
    private var mListener: Listener? = null
    /**
     * Cache for the list built by mraidDeviceCapabilities; it stays null until the first page load
     * reads that property.
     */
    private var mMraidDeviceCapabilities: String? = null

    /**
     * This block runs before mWebViewWrapper is created, so it may only hand this object to the
     * processor and must not touch the web view.
     */
    init {
        mEventProcessor.setCallbackHandler(this)
        mEventProcessor.setUrlInterceptor(this)
        mEventProcessor.setAppEvents(this)
    }

    /**
     * Built from the parent of the ad's local index, or with null when there is no ad or no index.
     */
    private val mWebViewWrapper: WebViewWrapper = WebViewWrapperFactory.webViewWrapper(mContext, mAd?.localIndex?.let {
        it.parent
    })
    /**
     * True once onPageFinished has announced the page; visibility scripts are only sent while it
     * is true.
     */
    private var mWebViewLoaded = false
    /**
     * Records whether adBecameVisible was the last visibility event sent, so didAppear and
     * didDisappear never send the same event twice in a row.
     */
    private var mVisible = false
    /**
     * Set when didAppear is called before load; onPageFinished replays it.
     */
    private var mPendingDidAppearEvent = false

    interface Listener {
        fun onEventReceived(base: String, parameters: String)

        fun onConsoleMessage(message: String) {}
        fun onWebViewLoaded(isFileUrl: Boolean)
        fun onWebViewLoadFailed(errorCode: Int, description: String, failingUrl: String) {}
        fun skipOverrideUrlLoading(view: View, url: String): Boolean {
            return false
        }

        fun onLinkClicked(url: String)
        fun onClose()
        fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return null
        }

        fun onHideCustomView()
        fun onOpenSignIn() {}
        fun onProgressChanged(webView: WebView, newProgress: Int)
        fun onSetSwipingEnabled(isSwipingEnabled: Boolean)
        fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?)
        fun contentInterceptedByClient(url: String): Boolean {
            return false
        }

        fun onSetConsent(consentJson: String) {}
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below
     * mWebViewWrapper; above it, configureWebView would read an uninitialized property.
     */
    init {
        configureWebView()
    }

    /**
     * When url has not been set, this only logs, so callers must assign url first.
     */
    fun load() {
        val url = this.url
        if (url == null) {
            Log.warn("url is null")
            return
        }

        mWebViewWrapper.loadUrl(url)
    }

    fun evaluateJavascript(script: String) {
        mWebViewWrapper.evaluateJavascript(script)
    }

    fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        mWebViewWrapper.evaluateJavascript(script, callback)
    }

    /**
     * Script strings produced by the event processor are run in the page as they arrive.
     */
    override fun onCallback(callback: String) {
        mWebViewWrapper.evaluateJavascript(callback)
    }

    /**
     * The listener is cleared first, so callbacks raised while the web view is torn down are not
     * forwarded.
     */
    fun dispose() {
        mListener = null
        mWebViewWrapper.dispose()
    }

    /**
     * Example: a call before load only sets the pending flag. onPageFinished calls this again, and
     * then adBecameVisible is sent and mVisible becomes true. A further call while visible does
     * nothing.
     */
    fun didAppear() {
        if (mVisible) {
            return
        }

        if (!mWebViewLoaded) {
            Log.debug("Web view hasn't been loaded yet.")
            mPendingDidAppearEvent = true
            return
        }

        evaluateAdBecameVisible()
        mPendingDidAppearEvent = false
        mVisible = true
    }

    /**
     * A pending appear is cleared even when nothing was shown, so an ad hidden before load never
     * receives adBecameVisible later.
     */
    fun didDisappear() {
        mPendingDidAppearEvent = false
        if (!mVisible) {
            return
        }

        if (!mWebViewLoaded) {
            Log.debug("Web view hasn't been loaded yet.")
            return
        }

        evaluateAdWasDismissed()
        mVisible = false
    }

    fun refresh() {
        mWebViewWrapper.refresh()
    }

    fun setDoubleTapListener(doubleTapListener: DoubleTapListener?) {
        mWebViewWrapper.setDoubleTapListener(doubleTapListener)
    }

    var url: String? = null

    val webView: WebView
        get() = mWebViewWrapper.view

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    override fun onClose() {
        mListener?.onClose()
    }

    /**
     * Only an explicit true from the listener skips the URL; with no listener set, the processor
     * goes on to open it.
     */
    override fun shouldSkipOpeningUrl(url: String): Boolean {
        return mListener?.contentInterceptedByClient(url) == true
    }

    override fun openSignIn() {
        mListener?.onOpenSignIn()
    }

    override fun setSwipingEnabled(isSwipingEnabled: Boolean) {
        mListener?.onSetSwipingEnabled(isSwipingEnabled)
    }

    override fun onSetConsent(consentJson: String) {
        mListener?.onSetConsent(consentJson)
    }

    val webViewWrapper: WebViewWrapper
        get() = mWebViewWrapper

    @SuppressLint("AddJavascriptInterface")
    private fun configureJavascriptInterface() {
        // Each message from the page is handled by the event processor before the listener is told
        // about it.
        mWebViewWrapper.configureJavascriptInterface { base, parameters, callback ->
            mEventProcessor.handleEventMessage(base, parameters, callback, adIdentifier, mContext)
            mListener?.onEventReceived(base, parameters)
        }
    }

    private inline fun configureWebView() {
        configureJavascriptInterface()
        configureWebViewClient()
    }

    private inline fun configureWebViewClient() {

        val webViewClient: WebViewWrapper.WebViewClient = object : WebViewWrapper.WebViewClient {
            override fun onConsoleMessage(webView: View, message: String) {
                Log.debug(message)
                mListener?.onConsoleMessage(message)
            }

            override fun onHideCustomView() {
                mListener?.onHideCustomView()
            }

            override fun onPageFinished(webView: View, url: String) {
                this@MraidWebViewWrapper.onPageFinished(url)
            }

            override fun onProgressChanged(webView: View, newProgress: Int) {
                mListener?.onProgressChanged(webView as WebView, newProgress)
            }

            override fun onReceivedError(webView: View, errorCode: Int, description: String, failingUrl: String) {
                Log.error("Error code: $errorCode, description: '$description', failingUrl: $failingUrl")
                mListener?.onWebViewLoadFailed(errorCode, description, failingUrl)
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                mListener?.onShowCustomView(view, callback)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return mListener?.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(webView: View, url: String): Boolean {
                // The listener may let the web view load the URL itself
                return if (mListener?.skipOverrideUrlLoading(webView, url) == true) {
                    false
                } else this@MraidWebViewWrapper.shouldOverrideUrlLoading(webView, url)
            }
        }

        mWebViewWrapper.configureWebViewClients(webViewClient)
    }

    private fun evaluateAdBecameVisible() {
        mWebViewWrapper.evaluateJavascript("richie.sdk.adBecameVisible()")
    }

    private fun evaluateAdWasDismissed() {
        mWebViewWrapper.evaluateJavascript("richie.sdk.adWasDismissed()")
    }

    private val adIdentifier: String
        get() = mAd?.identifier ?: ""
    /**
     * Built once and then cached. With telephony, a calendar insert handler and hardware
     * acceleration, it yields 'storePicture','sms','tel','calendar','inlineVideo'. With none of
     * these it is just 'storePicture'.
     */
    private val mraidDeviceCapabilities: String
        get() {
            if (mMraidDeviceCapabilities != null) {
                return mMraidDeviceCapabilities as String
            }

            var result = ""

            val packageManager = mContext.packageManager
            if (packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                result += "'storePicture'," + "'sms','tel'"
            } else {
                result += "'storePicture'"
            }

            // Calendar support is claimed only if some app can handle an insert on the calendar
            // events URI.
            val calendarIntent = Intent(Intent.ACTION_INSERT)
            calendarIntent.data = CalendarContract.Events.CONTENT_URI

            if (Helpers.isIntentAvailable(mContext, calendarIntent)) {
                if (result.isNotEmpty()) {
                    result += ","
                }
                result += "'calendar'"
            }

            // Because the result is cached, this check counts only at the first page load.
            // View.isHardwareAccelerated reports false while the view is not attached to an
            // accelerated window.
            if (mWebViewWrapper.view.isHardwareAccelerated) {
                result += ",'inlineVideo'"
            }


            mMraidDeviceCapabilities = result

            return mMraidDeviceCapabilities as String
        }

    private fun onPageFinished(url: String) {
        Log.debug(url)
        var isFileUrl = false
        // A file: page resets the loaded flag, so every local page load announces capabilities
        // again; other URLs announce only on the first finish.
        if (url.startsWith("file:")) {
            isFileUrl = true
            mWebViewLoaded = false
        }
        if (!mWebViewLoaded) {
            val supportedFeatures = mraidDeviceCapabilities

            Log.debug("Capabilities: $supportedFeatures")

            // The flag is set before the replay so that didAppear sends its event instead of
            // pending again. As a result, adBecameVisible is queued ahead of adWasLoaded.
            mWebViewLoaded = true
            if (mPendingDidAppearEvent) {
                didAppear()
            }
            // Example script: richie.sdk.adWasLoaded({supports:['storePicture','calendar']}).
            mWebViewWrapper.evaluateJavascript("richie.sdk.adWasLoaded({supports:[$supportedFeatures]})")
        }
        // The listener is told about every finished page, not only the first.
        mListener?.onWebViewLoaded(isFileUrl)
    }

    private fun parseRichieModalBrowserScheme(url: String): String? {
        var urlProtocol: String? = null
        var originalUrlProtocol: String? = null
        if (url.startsWith(ADLINK_RICHIE_MODAL_BROWSER_HTTPS_PREFIX)) {
            originalUrlProtocol = ADLINK_RICHIE_MODAL_BROWSER_HTTPS_PREFIX
            urlProtocol = "https"
        } else if (url.startsWith(ADLINK_RICHIE_MODAL_BROWSER_HTTP_PREFIX)) {
            originalUrlProtocol = ADLINK_RICHIE_MODAL_BROWSER_HTTP_PREFIX
            urlProtocol = "http"
        } else if (url.startsWith(ADLINK_RICHIE_MODAL_BROWSER)) {
            originalUrlProtocol = ADLINK_RICHIE_MODAL_BROWSER
            urlProtocol = "http"
        }
        if (originalUrlProtocol != null) {
            var destinationUrlString = originalUrlProtocol

            val modalUrl = url.replace(destinationUrlString, "")

            destinationUrlString = "$urlProtocol://$modalUrl"

            return destinationUrlString
        }
        return null
    }

    /**
     * Checks run in this order and the first match wins: modal-browser links, mailto, tel and
     * voicemail, sms, client interception, then http and https. Because client interception comes
     * after the system schemes, the listener cannot claim mail, phone or SMS links. True marks the
     * URL as handled here; false is returned only for schemes not listed.
     */
    private fun shouldOverrideUrlLoading(webView: View, url: String): Boolean {
        val adClickUrl = parseRichieModalBrowserScheme(url)
        if (adClickUrl != null) {
            mListener?.onLinkClicked(adClickUrl)
            // Modal-browser links are reported to the listener and are also posted to the
            // processor as an MRAID open carrying this ad's identifier.
            mEventProcessor.postMraidOpenUrl(adClickUrl, adIdentifier, mContext)
            return true
        }

        if (url.startsWith("mailto:")) {
            MraidSystemEvents.openUrl(url, null, webView.context)
            return true
        }
        if (url.startsWith("tel:") || url.startsWith("voicemail:")) {
            MraidSystemEvents.openPhoneDialer(url, webView.context)
            return true
        }
        if (url.startsWith("sms:")) {
            MraidSystemEvents.openUrl(url, null, webView.context)
            return true
        }

        val listener = mListener
        if (listener != null && listener.contentInterceptedByClient(url)) {
            return true
        }
        // Plain web links are reported to the listener and then handed to
        // MraidSystemEvents.openUrl instead of loading in the ad view.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            mListener?.onLinkClicked(url)
            MraidSystemEvents.openUrl(url, null, webView.context)
            return true
        }
        return false
    }

    companion object {
        private const val ADLINK_RICHIE_MODAL_BROWSER = "richie-modal-browser://"
        private const val ADLINK_RICHIE_MODAL_BROWSER_HTTPS_PREFIX = "richie-modal-browser-https://"
        private const val ADLINK_RICHIE_MODAL_BROWSER_HTTP_PREFIX = "richie-modal-browser-http://"
    }

    /**
     * Initializes the mraid web view wrapper without an [Ad].
     * @param context used context
     * @param keyValueStore key value store passed to the event processor
     * @param nativeRequestQueue queue used for the native requests made from the web view
     */
    constructor(context: Context, keyValueStore: KeyValueStore, nativeRequestQueue: IUrlDownloadQueue) : this(context, RichieMraidEventProcessor(
            null,
            keyValueStore,
            MraidNativeRequest(nativeRequestQueue)
    ), null)

}
