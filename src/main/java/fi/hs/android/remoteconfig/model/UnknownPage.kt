/*
 * Placeholder page of the Unknown kind with no id, name, widgets or variant, reporting no feature
 * and no feed type.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

internal class UnknownPage : RemoteConfig.Page.Unknown() {

    override val id: String = ""

    override val name: String = ""

    /**
     * Unlike the other properties, description is a var and can be set later.
     */
    override var description: String? = null

    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget> = listOf()

    override val splitTestVariant: String? = null

    override fun isFeature(type: RemoteConfig.Page.FeatureType): Boolean = false

    override fun isFeed(type: RemoteConfig.Page.FeedType): Boolean = false
}
