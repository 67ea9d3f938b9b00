package fi.hs.android.news

import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.removeFromParent
import com.fenravo.android.extensions.visible
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.network.UrlUtils

class NewsBindingUtils(
    private val urlUtils: UrlUtils,
    private val onArticleClickAction: (View, NewsSegment.Data) -> Unit
) {

    fun embedHtml(layout: ViewGroup, data: NewsSegment.Data) {
        when (val ingressIFrame = (data.laneItem as? Teaser)?.ingressIFrame) {
            // No iframe on the teaser, or no teaser at all, hides the embed.
            null -> layout.gone()
            else -> {
                layout.context.run {
                    data.ingressWebView?.apply {
                        // A cached view is repointed at this layout's context instead of
                        // reloading.
                        baseContext = this@run
                    } ?: IFrameWebView(this).apply {
                        aspectRatio = ingressIFrame.ratio
                        loadUrl(urlUtils.addCookieConsent(ingressIFrame.src))
                        data.ingressWebView = this
                    }
                }.takeIf { it.parent != layout }?.also {
                    it.removeFromParent()
                    layout.addView(it)
                    it.requestLayout()
                }
                layout.visible()
            }
        }
    }

    fun onArticleClick(v: View, data: NewsSegment.Data?) {
        // Null data leaves any earlier listener in place.
        data?.let { v.setOnClickListener { view -> onArticleClickAction(view, it) } }
    }
}
