/*
 * Holds a remote-config page that is shown as a web view at its url, and is read from JSON by
 * Moshi.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class WebViewPage(
  override val name: String,
  override var description: String?,
  override val id: String,
  override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget> = emptyList(),
  override val splitTestVariant: String?,
  override val url: String
) : RemoteConfig.Page.WebViewPage() {
  /**
   * Both checks return false for every type passed in, so this page never counts as any feature or
   * feed.
   */
  override fun isFeature(type: RemoteConfig.Page.FeatureType) = false
  override fun isFeed(type: RemoteConfig.Page.FeedType) = false
}
