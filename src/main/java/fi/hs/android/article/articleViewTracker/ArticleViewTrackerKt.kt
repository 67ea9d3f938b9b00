@file:JvmName("ArticleViewTrackerKt")

package fi.hs.android.article.articleViewTracker

import com.fenravo.android.time.days

/**
 * Seven-day tracking window, as the raw value of the days duration.
 */
val ARTICLE_VIEW_TRACKER_DURATION = 7.days.value
