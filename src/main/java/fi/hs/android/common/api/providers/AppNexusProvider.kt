package fi.hs.android.common.api.providers

import android.content.Context
import android.view.View
import fi.fenravo.kit.sanomakit_advertisement.providers.SKMultiAdProviderAppNexus
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AdMetadata

interface AppNexusProvider {

    /**
     * Pairs the ad view with a callback that the caller runs on attach.
     */
    data class AdResult(val view: View, val onAttach: () -> Unit)

    val provider: SKMultiAdProviderAppNexus

    var isInitialized: Boolean

    /*
     * The view getters return null when the ad should not be shown (ads disabled, empty inventory
     * code or sizes, or the no-show period after onboarding still running).
     */
    fun getArticleBannerView(inventoryCode: String, preferredSizes: List<Size>?): AdResult?

    fun getNewsFeedBannerView(inventoryCode: String, sizes: List<Size>): AdResult?

    fun getInArticleBannerView(inventoryCode: String, preferredSizes: List<Size>?): AdResult?

    fun getInterstitialView(config: RemoteConfig.Ads.AdConfig, id: String): AdResult?

    fun load()

    fun destroy()

    fun setCustomKeys(metadata: AdMetadata?)

    /**
     * mainSectionId and articleIndex are nullable, so an inventory code can be built without a
     * section or an article position.
     */
    fun getInventoryCode(context: Context, pageCategory: String, suffix: String, positionId: Int?): String

    enum class AdvertisementType {
        BANNER,
        INTERSTITIAL,
    }
}
