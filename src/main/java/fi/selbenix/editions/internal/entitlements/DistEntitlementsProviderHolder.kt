/*
 * One process-wide slot for the entitlements provider; each set call replaces the previous value,
 * including with null.
 */
package fi.selbenix.editions.internal.entitlements

/**
 * The app's DistEntitlementsProvider, once configured.
 */
internal object DistEntitlementsProviderHolder {
    private var distEntitlementsProvider: DistEntitlementsProvider? = null

    fun setDistEntitlementsProvider(provider: DistEntitlementsProvider?) {
        distEntitlementsProvider = provider
    }

    /**
     * Returns null before the first set call.
     */
    fun getDistEntitlementsProvider(): DistEntitlementsProvider? = distEntitlementsProvider
}
