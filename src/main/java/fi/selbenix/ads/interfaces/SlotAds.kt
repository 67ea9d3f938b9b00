package fi.selbenix.ads.interfaces

import fi.selbenix.ads.SlotAdFlight

/**
 * Gives the flights of slot ads as pages are viewed.
 */
interface SlotAds {
    fun nextFlightForSlot(slotName: String): SlotAdFlight?

    fun pageViewDidOccur()

    fun pageViewDidOccur(slotName: String)

    fun pageViewDidOccur(slotName: String, userInfo: String?)
}
