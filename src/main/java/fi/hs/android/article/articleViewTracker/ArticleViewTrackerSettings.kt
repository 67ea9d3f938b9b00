/*
 * Persists article view entries in an observable string-set preference file.
 */
package fi.hs.android.article.articleViewTracker

import android.content.Context
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

class ArticleViewTrackerSettings(context: Context) {

    val factory = context.createObservablePreferenceFactory("articleviews")

    /**
     * Reads parse each string to a Long and sort ascending; writes store them as strings in a set,
     * so duplicates collapse.
     */
    var articleViews by factory.stringSetPreference("ARTICLE_VIEWS")
        .twoWayMap(
            forward = {
                it.map(String::toLong).toList().sorted()
            },
            backward = { _, value ->
                value.map(Long::toString).toSet()
            }
        )

}
