/*
 * Hosts a web page in a SafeWebView and optionally shows an onboarding login card, driven by the
 * SHOW_LOGIN_CARD argument. onCreateView wires a SafeWebViewClient to the view and loads the page
 * for viewType, so viewType must be set before the view is created. When the client reports
 * completion, the UI thread locks the fragment, stops loading, detaches the custom clients, runs
 * every registered completion listener once and empties the list. onViewCreated then sends an
 * Appear section view, but only when the card is shown.
 */
package fi.hs.android.safe.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenravo.android.extensions.argument
import com.fenravo.android.runInUi
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.safe.R
import android.webkit.WebViewClient
import org.koin.android.ext.android.inject

class SafeFragment : Fragment() {
    private val analytics: Analytics by inject()
    private val componentProvider: ComponentProvider by inject()
    private val safeManager: SafeManager by inject()
    private val safeUrlProvider: SafeUrlProvider by inject()

    private val safeLayoutId: Int = R.layout.safe_fragment
    /**
     * Stored as a Serializable in the fragment's arguments bundle through the two lambdas, so it
     * survives fragment re-creation.
     */
    var viewType: SafeViewType by argument(
        { getSerializable(it) as SafeViewType },
        { name, value -> putSerializable(name, value) }
    )
    /**
     * Reads false when the key or the whole arguments bundle is missing, and the value is read
     * only once.
     */
    private val showLoginCard by lazy { arguments?.getBoolean("SHOW_LOGIN_CARD", false) ?: false }

    private var safeWebView: SafeWebView? = null
    /**
     * Null until onCreateView runs, then holds the client created there.
     */
    internal var webViewClient: SafeWebViewClient? = null

    // Invoked and then cleared once the safe web view client reports completion.
    var onCompletedListeners = listOf<(() -> Unit)>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(safeLayoutId, container, false)
        // The lookup is null-safe, so a layout without the card is skipped.
        view.findViewById<View?>(R.id.onboardingLoginCard)?.let {
            it.visibility = if (showLoginCard) View.VISIBLE else View.GONE
        }

        // The field is assigned before apply, so the completion callback below can reach the view
        // through the field.
        view.findViewById<SafeWebView>(R.id.paywallPageSafeWebView).also { safeWebView = it }.apply {
            setup(analytics, null)
            // Inside apply, this is the SafeWebView; the trailing lambda is the completion
            // callback.
            webViewClient = SafeWebViewClient(componentProvider, safeManager, safeUrlProvider, safeWebView = this, safeFragment = this@SafeFragment) {
                runInUi {
                    // Locking the fragment makes invoke-then-clear one step for any other code
                    // locking the fragment, such as code adding listeners.
                    synchronized(this@SafeFragment) {
                        safeWebView?.apply {
                            stopLoading()
                            // A plain WebViewClient replaces the SafeWebViewClient, so the
                            // finished client gets no further page callbacks.
                            webViewClient = WebViewClient()
                            webChromeClient = null
                        }
                        onCompletedListeners.forEach { it.invoke() }
                        // Clearing after invocation means each registered listener fires at most
                        // once.
                        onCompletedListeners = listOf()
                    }
                }
            }.also { this@SafeFragment.webViewClient = it }
            this@SafeFragment.webViewClient?.loadWebView(viewType)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity, no event is sent.
        if (showLoginCard) {
            activity?.let { activity ->
                analytics.sendSectionView(
                    activity = activity,
                    name = "Sinulle/Kirjaudu",
                    eventType = EventType.Appear
                )
            }
        }
    }
}
