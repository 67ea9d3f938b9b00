package fi.hs.android.common.api.providers

import android.content.Context
import android.view.View
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AdMetadata

interface AppNexusProvider {

    /**
     * Pairs the ad view with a callback that the caller runs on attach.
     */
    data class AdResult(val view: View, val onAttach: () -> Unit)

    fun getArticleBannerView(id: String, sizes: List<Size>): AdResult

    fun getNewsFeedBannerView(id: String, sizes: List<Size>): AdResult

    fun getInArticleBannerView(id: String, sizes: List<Size>): AdResult

    fun getInterstitialView(config: RemoteConfig.Ads.AdConfig, id: String): AdResult

    fun load()

    fun destroy()

    fun setCustomKeys(metadata: AdMetadata?)

    /**
     * mainSectionId and articleIndex are nullable, so an inventory code can be built without a
     * section or an article position.
     */
    fun getInventoryCode(context: Context, editionId: String, mainSectionId: String?, articleIndex: Int?): String

    enum class AdvertisementType {
        BANNER,
        INTERSTITIAL,
    }
}
