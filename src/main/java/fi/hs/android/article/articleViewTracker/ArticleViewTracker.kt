package fi.hs.android.article.articleViewTracker

import android.content.Context

class ArticleViewTracker(context: Context) {

    /**
     * Passes the application context so the settings never hold the caller's own context.
     */
    val settings = ArticleViewTrackerSettings(context.applicationContext)

}
