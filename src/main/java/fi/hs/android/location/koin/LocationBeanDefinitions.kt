/*
 * Registers the Koin definitions for the location feature and combines them with a preload step
 * into locationModule.
 */
package fi.hs.android.location.koin

import fi.hs.android.common.api.location.LocationProvider
import fi.hs.android.common.location.SpnsLocation
import fi.hs.android.location.SpnsLocationImpl
import fi.hs.android.location.locationProvider
import com.fenravo.android.koin.snapModule
import org.koin.core.module.Module

object LocationBeanDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {
            // Binds SpnsLocation to SpnsLocationImpl, whose one constructor argument is resolved
            // from the container.
            single<SpnsLocation> { SpnsLocationImpl(get()) }
            // The provider is built by locationProvider from five dependencies that Koin resolves
            // by type.
            single<LocationProvider> {
                locationProvider(
                    analytics = get(),
                    context = get(),
                    db = get(),
                    settings = get(),
                    unpersistedSettings = get(),
                )
            }
        }
    }
}

/**
 * Preloads the LocationProvider in the background once the definitions are loaded.
 */
val locationModule = snapModule(LocationProviderPreload, LocationBeanDefinitions)
