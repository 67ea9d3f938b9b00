/*
 * Builds the side menu from each RemoteConfig, adding one SubMenuSegment per section, each with
 * its own expanded-state observable. If an in-app purchase token is active and a section holds the
 * customer_support page, that section is wrapped by delegation. The wrapper's page list gains a
 * leading manage-purchase link, and the support page gets a purchase-specific description.
 * expandedSegments is cleared and refilled on every update.
 */
package fi.hs.android.front

import com.fenravo.android.FenravoApplication
import com.fenravo.android.isNotNull
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.Page
import fi.hs.android.common.api.config.RemoteConfig.Page.FeatureType
import fi.hs.android.common.api.config.RemoteConfig.Page.FeedType
import fi.hs.android.common.api.config.RemoteConfig.Page.Link
import fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget
import fi.hs.android.common.api.config.RemoteConfig.SideMenuSection
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

internal class MenuSegment(
    application: FenravoApplication?,
    onMenuPageClick: (Page) -> Unit,
    override val observable: Observable<RemoteConfig>
) : Segment<RemoteConfig>() {

    /**
     * Holds the same observables passed to each SubMenuSegment, in section order, so callers can
     * expand or collapse a section by index.
     */
    val expandedSegments: MutableList<MutableObservable<Boolean>> = mutableListOf()

    override val update: SegmentTransaction.(RemoteConfig) -> Unit = { remoteConfig ->
        this@MenuSegment.expandedSegments.clear()
        remoteConfig.sideMenu.sections.forEach { sideMenuSection ->
            val currentlyActivePurchaseToken = application?.inAppPurchaseManager?.currentlyActivePurchaseToken
            val currentlyActivePurchaseProductId = application?.inAppPurchaseManager?.currentlyActivePurchaseProductId
            // Only the token decides the wrap; a missing product id just changes which link url is
            // produced.
            val sideMenuSectionToUse =
                if ( // With an active in-app purchase, put a link to manage it first in the section holding the customer support page
                    currentlyActivePurchaseToken != null &&
                        sideMenuSection.pages.find { it.id == "customer_support" }.isNotNull()
                ) {
                    // The !! holds because a non-null token could only come through a non-null
                    // application.
                    val context = application!!.applicationContext
                    object : SideMenuSection by sideMenuSection {
                        /**
                         * As a getter, every read copies the delegated pages and inserts the link
                         * again, so the underlying list is left unchanged and links never pile up.
                         */
                        override val pages: List<Page>
                            get() = sideMenuSection.pages.toMutableList().apply {
                                // Index 0 puts the manage link before every configured page;
                                // afterwards the customer_support page object itself has its
                                // description overwritten.
                                add(
                                    0,
                                    object : Link() {
                                        override var description: String? = null
                                        override val id = ""
                                        override val name: String =
                                            context.getString(R.string.settings_manage_in_app_purchase)
                                        override val topBarWidgets: List<TopBarWidget> = emptyList()
                                        // Computed per read: with a product id it formats the deep
                                        // subscription link with that id and the package name,
                                        // else the general subscriptions link.
                                        override val url: String
                                            get() {
                                                return (
                                                    currentlyActivePurchaseProductId?.let {
                                                        context.getString(
                                                            R.string.in_app_purchase_google_play_subscriptions_link_deep,
                                                            currentlyActivePurchaseProductId,
                                                            context.packageName
                                                        )
                                                    }
                                                    ) ?: context.getString(R.string.in_app_purchase_google_play_subscriptions_link)
                                            }
                                        override val splitTestVariant: String? = null
                                        override fun isFeature(type: FeatureType) = false
                                        override fun isFeed(type: FeedType) = false
                                    }
                                )
                            }.also { pages ->
                                pages.find { it.id == "customer_support" }?.description =
                                    context.getString(R.string.customer_service_description_iap)
                            }
                    }
                } else {
                    sideMenuSection
                }
            // Each section starts collapsed; adding after the segment keeps index n in
            // expandedSegments matched to the nth section.
            val expanded = mutableObservable(false)
            addSegment(SubMenuSegment(sideMenuSectionToUse, onMenuPageClick, expanded))
            this@MenuSegment.expandedSegments.add(expanded)
        }
    }
}
