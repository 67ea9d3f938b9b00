/*
 * Opens the article for a timestamp list item when tapped, passing on the view's context, the
 * item's analytics and its news element data.
 */
package fi.hs.android.news.segment

import android.view.View

import fi.hs.android.news.onArticleClickAction

internal class TimeDelegateClickListener(
    private val data: GenericListItemDelegate.Data,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = view.context
        onArticleClickAction(
            context,
            data.analytics,
            data.newsElementData(),
        )
    }
}
