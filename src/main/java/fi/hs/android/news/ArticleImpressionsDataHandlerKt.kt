package fi.hs.android.news

import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.common.newspage.NewsElementData

// Passes the teaser shown at the given adapter position, if any, to the function
internal fun sendImpression(
    visibilityListener: AdapterVisibilityListener,
    index: Int,
    function: (Teaser) -> Unit
) {
    // Items that are not a NewsElementData, or whose lane item is not a Teaser, are skipped
    // without calling the function.
    visibilityListener.adapter?.contentAt(index)?.value?.let { it as? NewsElementData }
        ?.let { (it as NewsSegment.Data).laneItem as? Teaser }?.also(function)
}
