/*
 * Shows a WebView with JavaScript and DOM storage enabled, plus a progress bar driven by
 * WebViewClientWithProgress. The back key steps through the page's own history. onCreateView
 * builds the view and assigns webView, which every other method needs. onActivityCreated then
 * loads the URL that the host activity supplies through Parent. load and smoothScrollToTop let
 * callers reload the current page from the top.
 */
package fi.hs.android.common.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.fenravo.android.extensions.runInUiIfAttached
import fi.hs.android.common.R
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.common.ui.WebViewClientWithProgress
import org.koin.android.ext.android.getKoin

open class GenericWebViewFragment : SnapFragment(), Loadable {

    override val layout = R.layout.activity_front_webview

    /**
     * Assigned in onCreateView. Calling smoothScrollToTop, load or loadUrl before that throws,
     * because the property is lateinit.
     */
    lateinit var webView: WebView

    interface Parent {
        val webViewUrl: String
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(
                layout,
                container,
                false
        )

        webView = view.findViewById<WebView>(R.id.genericWebview).apply {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webChromeClient = WebChromeClient()
        }

        val progressType = WebViewClientWithProgress.ProgressType.PROGRESS_BAR

        val provider = getKoin().get<ComponentProvider>()
        val webViewClient = WebViewClientWithProgress(provider, webView, progressType).apply {
            progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        }
        // Back key navigates back in the web view history when possible
        webView.setOnKeyListener { v, keyCode, event ->
            val webView = v as WebView
            // Only ACTION_DOWN triggers goBack, so each press moves back one page. The key-up
            // event, and back with no history left, return false and go on to the activity.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack()
                true
            } else {
                false
            }
        }
        webView.webViewClient = webViewClient

        return view
    }

    override fun smoothScrollToTop() {
        webView.scrollTo(0, 0)
    }

    override fun load(force: Boolean) = runInUiIfAttached {
        smoothScrollToTop()
        webView.reload() // reloads regardless of force
    }

    open fun loadUrl() {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            // The cast throws if the host activity does not implement Parent. When the fragment
            // has no activity, nothing is loaded.
            webView.loadUrl((activity as Parent).webViewUrl)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadUrl()
    }
}
