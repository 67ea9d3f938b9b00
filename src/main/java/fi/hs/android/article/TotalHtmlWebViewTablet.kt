/*
 * The tablet article web view, built on SnapWebView, gets its client from initWebView with an
 * injected ComponentProvider, and its error-view setters pass their views to that client.
 */
package fi.hs.android.article

import android.content.Context
import android.util.AttributeSet
import android.view.View
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.SnapWebView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TotalHtmlWebViewTablet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SnapWebView(context, null, defStyle), TotalHtmlWebView, KoinComponent {

    private val componentProvider by inject<ComponentProvider>()

    /**
     * The client is created once per view during construction, which resolves componentProvider
     * from Koin at that moment; both setters below change fields on this same client.
     */
    override val client = initWebView(this, componentProvider)

    override fun setErrorView(errorView: View?) {
        client.errorView = errorView
    }

    override fun setOfflineErrorView(offlineErrorView: View?) {
        client.offlineErrorView = offlineErrorView
    }
}
