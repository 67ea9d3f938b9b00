/*
 * Supplies the rows of the widget's article flipper. onDataSetChanged takes a snapshot of
 * DataHandler.newsItems, and getViewAt renders each row with its title, date, a position counter
 * and a click fill-in intent. A placeholder row showing the loading label stands in while no items
 * are loaded.
 */
package fi.hs.android.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.providers.ComponentProvider

class WidgetArticlesRemoteViewsFactory(
    private val context: Context,
    private val componentProvider: ComponentProvider,
    private val dataHandler: DataHandler
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * This stays null until the first onDataSetChanged. An empty list gives zero rows rather than
     * the loading row.
     */
    private var newsItems: List<DataHandler.NewsItem>? = null

    override fun onCreate() {
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewAt(index: Int): RemoteViews {
        val count = newsItems?.size ?: 0
        val newsItem = newsItems?.getOrNull(index)
        val remoteViews =
            if (newsItem == null) null else RemoteViews(context.packageName, R.layout.widget_article)
                .also {
                    it.setTextViewText(R.id.title, newsItem.title)
                    it.setTextViewText(R.id.date, newsItem.date)
                    // For index 0 of five items the counter shows "1/5".
                    it.setTextViewText(R.id.counter, "${index + 1}/${count}")
                    val intent = componentProvider.createLaunchActivityIntent(
                        context,
                        newsItem.id,
                        Action.Widget.actionRef.value
                    )
                    it.setOnClickFillInIntent(R.id.article, intent)
                }
        // This fallback covers a null snapshot or an index past the end, and shows only the
        // loading label.
        return remoteViews ?: (RemoteViews(context.packageName, R.layout.widget_article)).apply {
            setTextViewText(R.id.title, context.getString(R.string.widget_loading_label))
        }
    }

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
        newsItems = dataHandler.newsItems
    }

    override fun onDestroy() {
    }

    // A single loading row is shown until the items have been fetched
    override fun getCount(): Int = newsItems?.size ?: 1

    /**
     * Ids come from the hash of the item id. A missing position hashes null, which gives 0.
     */
    override fun getItemId(position: Int): Long = newsItems?.getOrNull(position)?.id.hashCode().toLong()

}
