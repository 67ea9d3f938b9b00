/*
 * Builds AppNexus ad layouts for placements and wires up their loading, app events and attachment
 * handling. getAdvertisement checks whether an ad may be shown, inflates the host layout, fills an
 * SDK configuration from remote config and settings, and asks the provider for an ad view that it
 * nests in the layout's SnapAdView. A per-ad observable flag stays false until the returned
 * AdResult's callback runs. SnapAdListener shares that flag and scales the creative only once the
 * ad has loaded and the layout is attached. snapEventListener reacts to named app events sent by
 * the creative.
 */
package fi.hs.android.appnexus

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.AppEventListener
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode
import com.fenravo.android.extensions.findAnyChild
import com.fenravo.android.extensions.isNotNullOrEmpty
import com.fenravo.android.extensions.isTrue
import fi.fenravo.kit.sanomakit_advertisement.SKAdException
import fi.fenravo.kit.sanomakit_advertisement.model.SKAppNexusConfiguration
import fi.fenravo.kit.sanomakit_advertisement.providers.SKMultiAdProviderAppNexus
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.AppNexusProvider.AdResult
import fi.hs.android.common.api.providers.AppNexusProvider.AdvertisementType
import fi.hs.android.common.api.settings.Settings
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging

class AppNexusAdvertisement(
    application: Application,
    remoteConfigComponent: Observable<RemoteConfig>,
    private val settings: Settings,
) {
    /**
     * Delegated property, so each access reads the observable's current config rather than a copy
     * taken at construction.
     */
    private val remoteConfig by remoteConfigComponent

    /**
     * Starts from the resource flag but is a var, so it can be switched at runtime;
     * getAdvertisement rechecks it on every call.
     */
    var isEnabled = application.resources.getBoolean(R.bool.appnexus_enable)

    init {
        if (isEnabled) {
            // Fills the test-mode setting only when it is still unset; an empty resource string is
            // stored as null, so the check repeats on the next construction.
            if (settings.appNexusAppTestMode == null) {
                val appTestMode = application.getString(R.string.appNexusAppTestMode)
                settings.appNexusAppTestMode = appTestMode.takeIf { it.isNotEmpty() }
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

        // Interstitials skip the waiting period. Other types need a recorded first-launch time
        // whose elapsed time exceeds the user's setting, or the remote no-show period when that
        // setting is null.
        val displayCriteria = isEnabled && inventoryCode.isNotEmpty()
            && sizes.isNotEmpty()
            && (advertisementType == AdvertisementType.INTERSTITIAL ||
                    settings.timeOfFirstLaunch?.run {
                        elapsed > (settings.timeBeforeShowingAds ?: defaultNoShowPeriod)
                    }.isTrue)

        if (!displayCriteria) {
            return null
        }

        // Inflating against a throwaway LinearLayout without attaching gives the root
        // LinearLayout.LayoutParams, which the cast below depends on.
        val layout = LayoutInflater.from(activity)
            .inflate(res, LinearLayout(activity), false).apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = layoutMarginStart
                    width = adviewWidth
                }.also { layoutParams = it }
            }

        // Set to true only by the AdResult callback below; SnapAdListener waits on it before
        // scaling.
        val attachedObservable = mutableObservable(false)
        val adView = layout.findViewById<SnapAdView>(R.id.adView)
        adView.inventoryCodeOpt = inventoryCode
        adView.layoutOpt = layout
        // Only banners start swipeable; a "disableswiping" app event can turn this off later.
        adView.swipingEnabled = advertisementType == AdvertisementType.BANNER

        val adConfig = SKAppNexusConfiguration().apply {
            val coverAdConfig = remoteConfig.ads.coverAd

            alignment = 5
            this.advertisementType = when (advertisementType) {
                AdvertisementType.BANNER -> 1
                AdvertisementType.INTERSTITIAL -> 2
            }
            // Seconds are clamped to the Int range before toInt so large values cannot wrap, and a
            // missing cover-ad config or delay gives 0.
            interstitialCloseButtonDelay =
                coverAdConfig?.closeButtonDelay?.let { it.toSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt() } ?: 0
            interstitialAutoCloseDelay =
                coverAdConfig?.autoCloseDelay?.let { it.toSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt() } ?: 0
            this.adSizes = sizes.map { AdSize(it.width, it.height) }
            // A non-empty inventory code in settings overrides the argument for the request only;
            // the SnapAdView keeps the argument's code.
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
        // Only SKAdException is caught; it yields null, just like failing the display criteria.
        return try {
            logger.debug { "createAdView ${adConfig.inventoryCode}" }
            val adListener = SnapAdListener(adView, adviewWidth, attachedObservable)
            provider.createAdView(
                adConfig,
                adListener,
                snapEventListener(adView),
                null
            ).also {
                (it as AdView).addLifecycleCallbacks(activity)
                // The cast assumes the provider returns an SDK AdView, which is tied to the
                // activity's lifecycle and then nested in the SnapAdView.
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

// Sets the ad's height from the given width, keeping the creative's aspect ratio.
// If the ad is not attached yet, scaling is retried once it is attached.
private fun scaleAdAndMaintainAspectRatio(view: AdView, width: Int) {
    // A detached view cannot be measured yet, so a one-shot listener retries after attachment. The
    // listener removes itself on both attach and detach, so it never fires twice.
    if (null == view.parent) view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            logger.debug { "onViewAttachedToWindow" }
            view.removeOnAttachStateChangeListener(this)
            scaleAdAndMaintainAspectRatio(view, width)
        }

        override fun onViewDetachedFromWindow(v: View) {
            logger.debug { "onViewDetachedFromWindow" }
            view.removeOnAttachStateChangeListener(this)
        }
    }) else {
        val adWidth = view.creativeWidth
        val adHeight = view.creativeHeight

        // Non-positive creative or target sizes are skipped, which avoids dividing by zero and
        // setting a negative height.
        if (adWidth < 1 || adHeight < 1) {
            logger.warn { "adView width or height is invalid: ${adWidth}x$adHeight" }
        } else {
            if (width < 1) {
                logger.warn { "width is invalid: $width" }
            } else {
                // Height is width times the creative's aspect ratio, truncated: width 360 for a
                // 320x50 creative gives 360 / 320 * 50 = 56.25, so 56.
                view.layoutParams.height = (width.toFloat() / adWidth.toFloat() * adHeight.toFloat()).toInt()
            }
        }
    }
}

/**
 * Handles named app events sent by the creative; unknown names are only logged.
 */
internal fun snapEventListener(snapAdView: SnapAdView): AppEventListener = AppEventListener { adView: AdView, name: String?, data: String? ->
    logger.debug { "onAppEvent SkAdView ${adView.inventoryCode} $name $data" }
    when (name) {
        "disablehwacceleration" -> {
            (adView.findAnyChild { it is WebView } as? WebView)?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        "disableswiping" -> {
            snapAdView.swipingEnabled = false
        }
        "hideplacement" -> {
            logger.debug { "Hide Placement SnapAdView ${adView.inventoryCode}" }
            snapAdView.isHidden = true
        }
        else -> logger.warn { "Unknown app event $name. Ignoring" }
    }
}

/**
 * Shows the ad layout once an ad has loaded and scales the ad to [width] when its layout is
 * attached; a failed request keeps the layout gone.
 */
internal class SnapAdListener(
    private val snapAdView: SnapAdView,
    private val width: Int,
    private val attachedObservable: MutableObservable<Boolean>,
) : AdListener {
    override fun onAdLoaded(adView: AdView) {
        logger.debug { "onAdLoaded ${adView.inventoryCode}" }
        // A successful load clears any earlier failure mark on the same view.
        snapAdView.isFailed = false
        // The block scales only when the flag is true and returns the flag, so scaling happens at
        // most once the layout is attached.
        attachedObservable.runAndOnChangeUntilTrue { attached ->
            if (attached) scaleAdAndMaintainAspectRatio(adView, width)
            attached
        }
    }

    override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
        logger.debug { "onAdLoaded native" }
    }

    override fun onAdRequestFailed(adView: AdView, resultCode: ResultCode) {
        logger.debug { "onAdRequestFailed ${adView.inventoryCode} $resultCode" }
        // Marks the view as failed; the layout is not shown for this request.
        snapAdView.isFailed = true
    }

    override fun onAdExpanded(adView: AdView) {}

    override fun onAdCollapsed(adView: AdView) {}

    override fun onAdClicked(adView: AdView) {}

    override fun onAdClicked(adView: AdView, clickUrl: String) {}

    override fun onLazyAdLoaded(adView: AdView) {}
}
