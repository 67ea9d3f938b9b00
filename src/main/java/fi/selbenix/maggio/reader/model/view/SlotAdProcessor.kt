/*
 * Assigns ad flights from a named slot to positions between an issue's spreads, then signals
 * completion. The public entry requires at least two spreads and a slot name. If slot ads are
 * still downloading, it registers a listener that does the assignment once they arrive. Each
 * eligible spread asks SlotAds for its next flight, and the results are added to the issue in one
 * batch before onComplete runs.
 */
package fi.selbenix.maggio.reader.model.view

import fi.selbenix.ads.AdManager
import fi.selbenix.ads.interfaces.AdManagerListening
import fi.selbenix.ads.interfaces.SlotAds
import fi.selbenix.common.Log
import fi.selbenix.maggio.reader.model.SlotAdInfo

object SlotAdProcessor {

    /* Calls slotAds.nextFlightForSlot for each spread that allows ads after it. Excludes the last spread */
    private fun performPageViews(
        issue: IssueViewModel, slotName: String, slotAds: SlotAds, completionListener: CompletionListener,
    ) {
        val adInfos = mutableListOf<SlotAdInfo>()
        val lastSpread = issue.getSpread(issue.spreadCount() - 1)

        // Exclude the last spread
        issue.spreads
            .filter { !it.noAdsAfter() && it != lastSpread }
            .forEach { spread ->
                Log.debug { "Calling pageViewDidOccur for slot '$slotName', spread index: ${spread.indexInIssue}" }
                val flight = slotAds.nextFlightForSlot(slotName)
                flight?.let {
                    Log.debug { "Got flight: $flight" }
                    // The position is the index after the spread. With four spreads and spread 1
                    // marked noAdsAfter, flights are requested for spreads 0 and 2 and placed at 1
                    // and 3. A null flight leaves that spread without an entry.
                    adInfos.add(SlotAdInfo(it, spread.indexInIssue + 1))
                }
            }

        issue.addSlotInfos(adInfos)
        completionListener.onComplete()
    }

    @JvmStatic
    fun processAdSlot(
        adManager: AdManager,
        issue: IssueViewModel,
        completionListener: CompletionListener,
    ) {
        // Passes adManager in all three roles, which compiles only because AdManager is also an
        // AdManagerListening and a SlotAds.
        processAdSlot(adManager, adManager, adManager, issue, completionListener)
    }

    private fun slotListener(
        adManagerListening: AdManagerListening,
        issue: IssueViewModel,
        slotName: String,
        slotAds: SlotAds,
        completionListener: CompletionListener,
    ): AdManagerListening.SlotListener =
        object : AdManagerListening.SlotListener {
            override fun slotAdsDownloaded() {
                // The listener unregisters itself before assigning flights, so each registration
                // acts once.
                adManagerListening.removeSlotListener(this)
                performPageViews(issue, slotName, slotAds, completionListener)
            }
        }

    @JvmStatic
    fun processAdSlot(
        adManager: AdManager,
        adManagerListening: AdManagerListening,
        slotAds: SlotAds,
        issue: IssueViewModel,
        completionListener: CompletionListener,
    ) {
        // With zero or one spread there is no gap to fill, because the last spread never gets an
        // ad after it.
        if (issue.spreadCount() <= 1) {
            Log.debug("Not enough pages for slot ads.")
            completionListener.onComplete()
            return
        }

        val slotName = issue.adSlotName
        if (slotName != null) {
            // Wait for slot ads still downloading before assigning flights
            if (AdsPrivateApi.isDownloadingSlotAds(adManager)) {
                adManagerListening.addSlotListener(
                    slotListener(adManagerListening, issue, slotName, slotAds, completionListener),
                )
            } else {
                performPageViews(issue, slotName, slotAds, completionListener)
            }
        } else {
            completionListener.onComplete()
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface CompletionListener {
        fun onComplete()
    }
}
