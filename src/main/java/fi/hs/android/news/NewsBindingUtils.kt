/*
 * Wires news teaser rows by embedding a teaser's ingress iframe in a web view and turning clicks
 * into article or URL intents. NewsBindingUtils keeps one web view per row data in ingressWebView,
 * so later binds reuse it and only give it a new base context and parent, and its click handler
 * forwards to a supplied action. The top-level onArticleClick opens an article as a single-article
 * playlist. onArticleClickAction instead passes the whole id list as the playlist, recording the
 * click and sending analytics first.
 */
package fi.hs.android.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.removeFromParent
import com.fenravo.android.extensions.visible
import com.fenravo.android.state.Tracker
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Target
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.boa.TeaserModel
import mu.KotlinLogging

class NewsBindingUtils(
    private val urlUtils: UrlUtils,
    private val onArticleClickAction: (View, NewsSegment.Data) -> Unit
) {

    /**
     * A non-Teaser item or a null iframe hides the layout. Otherwise the cached web view gets this
     * layout's context as its base, or a new one is created, sized by the iframe ratio, loaded
     * with the cookie-consent URL and cached.
     */
    fun embedHtml(layout: ViewGroup, data: NewsSegment.Data) {
        when (val ingressIFrame = (data.laneItem as? Teaser)?.ingressIFrame) {
            null -> layout.gone()
            else -> {
                layout.context.run {
                    data.ingressWebView?.apply {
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

    /**
     * A null data sets no listener, leaving any earlier one on the view in place.
     */
    fun onArticleClick(v: View, data: NewsSegment.Data?) {
        data?.let { v.setOnClickListener { view -> onArticleClickAction(view, it) } }
    }
}

private val logger = KotlinLogging.logger {}

fun onArticleClick(v: View, data: NewsSegment.Data?) {
    if (data == null) return
    val teaser = data.laneItem as? Teaser ?: return
    val target = teaser.target ?: return

    v.setOnClickListener {
        // Any exception thrown while building or starting the intent, including a failed
        // TeaserModel cast, is passed to Tracker.logException rather than propagated.
        try {
            with(data) {
                data.onTeaserClicked((data.laneItem as TeaserModel).id)
                val intent =
                    when (target) {
                        is Target.ArticleId -> {
                            // The source is re-keyed as a one-article playlist with an empty page
                            // name, whatever the bound source said.
                            componentProvider.createArticleActivityIntent(
                                context = it.context,
                                articleId = target.articleId,
                                articleSource =
                                    data.articleSource
                                        .copy(pageName = "", singleArticlePlaylist = true)
                                        .build(data.laneItem.peAnalyticsMetadata)
                            )
                        }
                        is Target.Url -> Intent(Intent.ACTION_VIEW, Uri.parse(target.url))
                    }
                it.context.startActivity(intent)
            }
        } catch (e: Exception) {
            Tracker.logException(e)
        }
    }
}

fun onArticleClickAction(context: Context, analytics: Analytics, data: NewsSegment.Data) {
    // A null articleIds returns before the click is recorded, analytics are sent or an activity is
    // started.
    val articleIds = data.articleIds ?: return
    val articleItem = data.laneItem
    val page = data.page

    // 1-based position of the article in the list, 0 when it is not in the list or is a URL
    val feedIndex =
        when (articleItem.target) {
            is Target.ArticleId -> articleIds.indexOfFirst { it.value == (articleItem as TeaserModel).id } + 1
            is Target.Url -> 0
        }.toString()
    data.onTeaserClicked((articleItem as TeaserModel).id)
    // With ids [a, b, c] and article b, feedIndex is "2". A null page sends an empty page name.
    data.sendAnalyticsEvent(page?.name ?: "", "", feedIndex)

    // The extra saved-articles event is sent only when the page exists and is that feed type.
    if (page?.isFeed(RemoteConfig.Page.FeedType.SAVED_ARTICLES) == true) {
        analytics.sendEvent(
            category = "ui-action",
            action = "click",
            label = "open_article_from_saved_articles_list",
        )
    }

    val intent =
        when (val target = articleItem.target) {
            is Target.ArticleId ->
                data.componentProvider.createArticleActivityIntent(
                    context = context,
                    articleId = target.articleId,
                    articleSource =
                        data.articleSource.build(articleItem.peAnalyticsMetadata),
                    playlist = articleIds.map { it.value }
                )
            is Target.Url -> Intent(Intent.ACTION_VIEW, Uri.parse(target.url))
        }
    context.startActivity(intent)
}
