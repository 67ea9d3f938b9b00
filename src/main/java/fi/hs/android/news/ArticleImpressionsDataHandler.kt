package fi.hs.android.news

import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.common.newspage.NewsElementData
import info.ljungqvist.yaol.Subscription
import kotlin.jvm.internal.Ref

// Passes the teaser shown at the given adapter position, if any, to the function
internal fun sendImpression(
    visibilityListener: AdapterVisibilityListener,
    index: Int,
    function: (Teaser) -> Unit
) {
    // Items that are not a NewsElementData are skipped without calling the function.
    visibilityListener.adapter?.contentAt(index)?.value?.let { it as? NewsElementData }
        ?.let { (it as NewsSegment.Data).laneItem }?.also(function)
}

/**
 * Follows the visible range of the adapter and tells the listener which teasers enter and leave it.
 */
fun articleImpressionsDataHandler(
    visibilityListener: AdapterVisibilityListener,
    articleVisibilityListener: ArticleVisibilityListener
): Subscription {
    val visibles = Ref.ObjectRef<IntRange>().apply { element = IntRange.EMPTY }
    return visibilityListener.visibleStateObservable
        .map { VisibleRangeMapper(it) as IntRange }
        .runAndOnChange(VisibleRangeListener(visibles, articleVisibilityListener, visibilityListener))
}
