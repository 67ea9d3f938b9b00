package fi.selbenix.editions.internal.provider

import fi.selbenix.editions.internal.io.DistributionServiceHelper

/**
 * Makes the helpers for requests to the distribution service, as configured.
 */
internal object DistributionServiceProvider {
    private var factory: (() -> DistributionServiceHelper)? = null

    fun configure(factory: () -> DistributionServiceHelper) {
        this.factory = factory
    }

    fun newContentService(): DistributionServiceHelper =
        factory?.invoke() ?: throw IllegalStateException("DistributionServiceProvider not configured")
}
