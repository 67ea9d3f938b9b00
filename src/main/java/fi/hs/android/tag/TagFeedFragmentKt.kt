@file:JvmName("TagFeedFragmentKt")

package fi.hs.android.tag

import fi.hs.android.common.api.config.RemoteConfig

/**
 * Shared fixed page: empty strings, UNKNOWN feed type, no widgets. isFeed is true for every type
 * and isFeature is always false.
 */
internal val DUMMY_FEED_PAGE = object : RemoteConfig.Page.FeedPage() {
    override val id: String
        get() = ""
    override val name: String
        get () = ""
    override val url: String
        get() = ""
    override val feedType: RemoteConfig.Page.FeedType
        get() = RemoteConfig.Page.FeedType.UNKNOWN
    override val articleImpressionSource: String?
        get () = null
    override val splitTestVariant: String?
        get () = null
    override val onboardingCardStack: List<String>
        get() = emptyList()
    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget>
        get() = emptyList()
    // The only mutable member; this is one shared object, so a write reaches every user.
    override var description: String? = null

    override fun isFeed(type: RemoteConfig.Page.FeedType): Boolean = true

    override fun isFeature(type: RemoteConfig.Page.FeatureType): Boolean = false

}
