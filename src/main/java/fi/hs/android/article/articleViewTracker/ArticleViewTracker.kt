/*
 * Defines a seven-day duration value and builds tracker settings from the application context.
 */
package fi.hs.android.article.articleViewTracker

import android.content.Context
import com.fenravo.android.time.days

val ARTICLE_VIEW_TRACKER_DURATION = 7.days.value

class ArticleViewTracker(context: Context) {

    val settings = ArticleViewTrackerSettings(context.applicationContext)

}
