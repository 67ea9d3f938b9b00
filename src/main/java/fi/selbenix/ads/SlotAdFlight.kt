package fi.selbenix.ads

/**
 * One showing of a slot ad. If it is invalidated before an ad view has used it, the ad is
 * reported as not displayed.
 */
class SlotAdFlight(val ad: Ad, val slotName: String, private val onNotDisplayed: Runnable) {
    private var usedInAdView = false
    private var invalidated = false

    fun setUsedInAdView() {
        usedInAdView = true
    }

    /** Called by reflection (AdsPrivateApi). */
    @Suppress("unused")
    private fun invalidate() {
        if (!usedInAdView && !invalidated) {
            invalidated = true
            onNotDisplayed.run()
        }
    }

    override fun toString(): String = "SlotAdFlight(slotName=$slotName, ad=${ad.identifier})"
}
