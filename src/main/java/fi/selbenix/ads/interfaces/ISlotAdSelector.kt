package fi.selbenix.ads.interfaces

/**
 * Chooses the slot ads to show and keeps the state of that choice.
 */
interface ISlotAdSelector {
    fun adDidDisplay(adIdentifier: String, slotName: String)

    fun adDidNotDisplay(adIdentifier: String, slotName: String)

    fun enableAd(identifier: String)

    fun getAd(slot: String): String?

    fun getAdList(): String?

    fun getState(): String?

    fun release()

    fun setState(state: String)
}
