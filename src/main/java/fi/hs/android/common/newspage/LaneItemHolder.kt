/*
 * Reads a Teaser field from the lane item, or null; implementers must be NewsSegment.Data.
 */
package fi.hs.android.common.newspage

import fi.hs.android.common.api.model.Teaser
import fi.hs.android.news.NewsSegment

interface LaneItemHolder {
  fun <T> teaserProperty(method: Teaser.() -> T?): T? =
    ((this as NewsSegment.Data).laneItem as? Teaser)?.let { teaser ->
      teaser.method()
    }
}
