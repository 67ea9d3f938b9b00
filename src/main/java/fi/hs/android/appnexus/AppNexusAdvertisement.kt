package fi.hs.android.appnexus

import android.app.Application
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.AdView
import com.fenravo.android.extensions.isNotNullOrEmpty
import com.fenravo.android.extensions.isTrue
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.AppNexusProvider.AdResult
import fi.hs.android.common.api.providers.AppNexusProvider.AdvertisementType
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.mediagallery.BR
import fi.fenravo.kit.sanomakit_advertisement.SKAdException
import fi.fenravo.kit.sanomakit_advertisement.model.SKAppNexusConfiguration
import fi.fenravo.kit.sanomakit_advertisement.providers.SKMultiAdProviderAppNexus
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

class AppNexusAdvertisement(
    application: Application,
    remoteConfigComponent: Observable<RemoteConfig>,
    private val settings: Settings,
) {
    private val remoteConfig by remoteConfigComponent

    var isEnabled = application.resources.getBoolean(R.bool.appnexus_enable)

    init {
        if (isEnabled) {
            // The resource is read only while the setting is unset. An empty resource string
            // stores null, so it is read again on the next construction.
            if (settings.appNexusAppTestMode == null) {
                val appTestMode = application.getString(R.string.appNexusAppTestMode)
                settings.appNexusAppTestMode = appTestMode.ifEmpty { null }
            }
            logger.debug { "AppNexus isAppTestMode: ${settings.appNexusAppTestMode}" }
        } else {
            logger.debug { "AppNexus disabled" }
        }
    }

    fun getAdvertisement(
        advertisementType: AdvertisementType,
        activity: AppCompatActivity,
        inventoryCode: String,
        layoutMarginStart: Int,
        res: Int,
        adviewWidth: Int,
        provider: SKMultiAdProviderAppNexus,
        sizes: List<Size>,
    ): AdResult? {
        logger.debug { "getAdvertisement $advertisementType $inventoryCode" }
        val defaultNoShowPeriod = remoteConfig.onboarding.ads.noShowPeriod

        val displayCriteria = isEnabled && inventoryCode.isNotEmpty()
            && sizes.isNotEmpty()
            && (advertisementType == AdvertisementType.INTERSTITIAL ||
                    settings.timeOfFirstLaunch?.run {
                        // Interstitials skip the wait. Other ads show only once the time since
                        // first launch exceeds the stored wait, or the remote-config period when
                        // none is stored; with no recorded first launch this yields false.
                        elapsed > (settings.timeBeforeShowingAds ?: defaultNoShowPeriod)
                    }.isTrue)

        if (!displayCriteria) {
            return null
        }

        // Inflating against a throwaway LinearLayout without attaching gives the root
        // LinearLayout.LayoutParams, which the cast below relies on.
        val layout = LayoutInflater.from(activity)
            .inflate(res, LinearLayout(activity), false).apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = layoutMarginStart
                    width = adviewWidth
                }.also { layoutParams = it }
            }

        // Starts false and turns true only when the returned result's callback runs; the listener
        // gets this observable.
        val attachedObservable = mutableObservable(false)
        val adView = layout.findViewById<SnapAdView>(R.id.adView)
        adView.inventoryCodeOpt = inventoryCode
        adView.layoutOpt = layout
        adView.setSwipingEnabled(advertisementType == AdvertisementType.BANNER)

        val adConfig = SKAppNexusConfiguration().apply {
            val coverAdConfig = remoteConfig.ads.coverAd

            alignment = 5
            this.advertisementType = when (advertisementType) {
                AdvertisementType.BANNER -> 1
                AdvertisementType.INTERSTITIAL -> 2
            }
            interstitialCloseButtonDelay =
                coverAdConfig?.closeButtonDelay?.let { BR.coerceIntRange(it.toSeconds) } ?: 0
            interstitialAutoCloseDelay =
                coverAdConfig?.autoCloseDelay?.let { BR.coerceIntRange(it.toSeconds) } ?: 0
            this.adSizes = sizes.map { AdSize(it.width, it.height) }
            // A non-empty inventory code from settings overrides the caller's code here only; the
            // display check and the view keep the caller's code.
            this.inventoryCode = settings.appNexusInventoryCode
                .takeIf(String?::isNotNullOrEmpty) ?: inventoryCode
            allowNativeDemand = true
            enableNativeRendering = true
            landingPageLoadsInBackground = false
            expandToFitScreenWidth = false
            resizeToFitContainer = true
            shouldServePSAs = false

            enableLazyLoadForBanner = true
        }
        return try {
            logger.debug { "createAdView ${adConfig.inventoryCode}" }
            val adListener = SnapAdListener(adView, adviewWidth, attachedObservable)
            provider.createAdView(
                adConfig,
                adListener,
                adViewLambda(adView),
                null
            ).also {
                (it as AdView).addLifecycleCallbacks(activity)
                adView.addView(it)
                logger.debug { "SnapAdView $inventoryCode created" }
            }
            AdResult(layout) { attachedObservable.value = true }
        } catch (e: SKAdException) {
            logger.error(e) { "createAdView failed" }
            null
        }
    }
}
