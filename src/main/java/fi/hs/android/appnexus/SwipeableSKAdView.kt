/*
 * Lets callers switch off horizontal scrolling of an ad view through a public flag that the scroll
 * check reads on each call.
 */
package fi.hs.android.appnexus

import android.content.Context
import android.util.AttributeSet
import fi.fenravo.kit.sanomakit_advertisement.SKAdView

/**
 * SKAdView whose horizontal scrolling can be turned off.
 */
internal open class SwipeableSKAdView: SKAdView {

    var swipingEnabled = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Ignores direction, so both directions answer the same.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return swipingEnabled
    }
}
