/*
 * Exposes teaser fields of a news lane item as nullable properties plus derived display flags.
 * Each property is read afresh from the lane item through teaserProperty, and the hash follows the
 * lane item.
 */
package fi.hs.android.common.newspage

import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.LiveArticle
import fi.hs.android.common.api.model.Vignette
import fi.hs.android.news.NewsSegment

abstract class NewsElementData : LaneItemHolder {
  val ingress: String?
    get() = teaserProperty { ingress }

  val liveArticle: LiveArticle?
    get() = teaserProperty { liveArticle }

  val picture: BoaPicture?
    get() = teaserProperty { picture }

  val showLiveArticle: Boolean
    get() = liveArticle?.isLive == true

  /**
   * A missing or blank vignette title hides the vignette.
   */
  val showVignette: Boolean
    get() = vignette?.title?.isNotBlank() == true

  val vignette: Vignette?
    get() = teaserProperty { vignette }

  val isPictureTypeVideo: Boolean
    get() = teaserProperty { hasVideo } == true

  override fun hashCode(): Int {
    return (this as NewsSegment.Data).laneItem.hashCode()
  }
}
