/*
 * Wraps an ad provider so invoking it with no arguments destroys that provider.
 */
package fi.hs.android.front

import fi.hs.android.common.api.providers.AdProvider

class AdProviderDestroy(private val adProvider: AdProvider) : () -> Unit {
    override fun invoke() = adProvider.destroy()
}
