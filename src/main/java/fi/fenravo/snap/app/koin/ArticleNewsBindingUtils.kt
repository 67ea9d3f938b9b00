/*
 * Reacts to a click on a news segment by handing the view's context, the held analytics instance
 * and the segment data to the shared article click action.
 */
package fi.fenravo.snap.app.koin

import android.view.View
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.onArticleClickAction

class ArticleNewsBindingUtils(private val analytics: Analytics) : (View, NewsSegment.Data) -> Unit {
    override fun invoke(view: View, data: NewsSegment.Data) {
        onArticleClickAction(view.context, analytics, data)
    }
}
