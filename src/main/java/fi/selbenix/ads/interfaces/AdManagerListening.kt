package fi.selbenix.ads.interfaces

import fi.selbenix.ads.AdManager
import fi.selbenix.ads.SlotAdFlight

/**
 * Adding and removing the listeners of an ad manager.
 */
interface AdManagerListening {
    /**
     * Told once all slot ads have been downloaded.
     */
    interface SlotListener : AdManager.SlotListener {
        fun slotAdsDownloaded()

        override fun onAdAvailable(slotAdFlight: SlotAdFlight?, userInfo: String?) {}

        override fun onAllAdsDownloaded() {
            slotAdsDownloaded()
        }
    }

    fun addPersistentListener(persistentListener: AdManager.PersistentListener)

    fun removePersistentListener(persistentListener: AdManager.PersistentListener)

    fun addSlotListener(slotListener: AdManager.SlotListener)

    fun removeSlotListener(slotListener: AdManager.SlotListener)
}
