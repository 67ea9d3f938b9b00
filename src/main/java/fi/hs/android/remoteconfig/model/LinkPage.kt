/*
 * Models a page that is a link, read from remote configuration JSON; only topBarWidgets has a
 * default, an empty list.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
internal data class LinkPage(
    override val name: String,
    override var description: String?,
    override val id: String,
    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget> = emptyList(),
    override val splitTestVariant: String?,
    override val url: String,
) : RemoteConfig.Page.Link() {

    /**
     * A link page reports no feature or feed type, whatever type is asked about.
     */
    override fun isFeature(type: RemoteConfig.Page.FeatureType): Boolean = false

    override fun isFeed(type: RemoteConfig.Page.FeedType): Boolean = false
}
