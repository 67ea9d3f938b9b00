package fi.hs.android.appnexus

import android.view.View
import android.webkit.WebView
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.AppEventListener
import com.fenravo.android.extensions.findAnyChild
import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}

// Sets the ad's height from the given width, keeping the creative's aspect ratio.
// If the ad is not attached yet, scaling is retried once it is attached.
private fun scaleAdAndMaintainAspectRatio(view: AdView, width: Int) {
    if (null == view.parent) view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            logger.debug { "onViewAttachedToWindow" }
            // Removed before rescaling so the retry runs once per attach and listeners don't pile
            // up.
            view.removeOnAttachStateChangeListener(this)
            scaleAdAndMaintainAspectRatio(view, width)
        }

        override fun onViewDetachedFromWindow(v: View) {
            logger.debug { "onViewDetachedFromWindow" }
            // Detached before ever being attached: drop the listener without retrying.
            view.removeOnAttachStateChangeListener(this)
        }
    }) else {
        val adWidth = view.creativeWidth
        val adHeight = view.creativeHeight

        // A zero creative size would divide by zero or give a zero height, so it is left
        // unchanged.
        if (adWidth < 1 || adHeight < 1) {
            logger.warn { "adView width or height is invalid: ${adWidth}x$adHeight" }
        } else {
            if (width < 1) {
                logger.warn { "width is invalid: $width" }
            } else {
                // E.g. width 1080 with a 320x50 creative gives 1080 / 320 * 50 = 168.75, truncated
                // to 168.
                view.layoutParams.height = (width.toFloat() / adWidth.toFloat() * adHeight.toFloat()).toInt()
            }
        }
    }
}

internal fun snapEventListener(snapAdView: SnapAdView): AppEventListener = AppEventListener { adView: AdView, name: String?, data: String? ->
    logger.debug { "onAppEvent SkAdView ${adView.inventoryCode} $name $data" }
    // Null or unrecognised event names are only logged.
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
