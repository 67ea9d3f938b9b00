/*
 * Resolves LocationProvider from Koin and discards it, so its single instance exists before first
 * use.
 */
package fi.hs.android.location.koin

import fi.hs.android.common.api.location.LocationProvider
import org.koin.core.Koin

object LocationProviderPreload : (Koin) -> Unit {
    override fun invoke(koin: Koin) {
        koin.get<LocationProvider>()
    }
}
