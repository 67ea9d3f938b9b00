package fi.selbenix.editions.internal.ads

import fi.selbenix.ads.AdManager

/**
 * The ad manager of the editions, set when they are configured.
 */
internal object AdManagerHolder {
    private var adManager: AdManager? = null

    fun setAdManager(manager: AdManager) {
        adManager = manager
    }

    fun adManager(): AdManager = adManager ?: throw IllegalStateException("Editions not configured")
}
