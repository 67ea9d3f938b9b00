package fi.hs.android.common.api.analytics

import android.app.Activity

/**
 * One article view, ready to be reported.
 */
interface ArticleViewBuilder {

    fun sendAnalytics(activity: Activity)
}
