/*
 * Handles a tap on a ticker row by turning its target into an intent and starting it. An article
 * id logs an event, tells the teaser callback and opens the in-app article screen; a URL logs an
 * event and opens a view intent.
 */
package fi.hs.android.news.segment

import android.content.Intent
import android.net.Uri
import android.view.View

import fi.hs.android.common.api.model.Target

internal class TickersSegmentOnClickListener(private val data: TickersSegment.Data) : View.OnClickListener {
    override fun onClick(view: View) {
        // Because this when is an expression, it has to cover every Target case, and each branch
        // yields the Intent to start.
        view.context.startActivity(when (val target = data.ticker.target) {
            is Target.ArticleId -> {
                val articleId = target.articleId
                data.analytics.sendEvent("tickers", "open_article", articleId)
                data.onTeaserClicked(articleId)
                data.componentProvider.createArticleActivityIntent(
                    view.context, articleId, data.source.build()
                )
            }
            is Target.Url -> {
                val articleUrl = target.url
                data.analytics.sendEvent("tickers", "open_article", articleUrl)
                Intent(Intent.ACTION_VIEW, Uri.parse(articleUrl))
            }
        })
    }
}
