package fi.hs.android.appnexus.koin

import fi.hs.android.appnexus.AppNexusAdvertisement
import org.koin.core.module.Module

/**
 * Registers one shared AppNexusAdvertisement per container, built by AppNexusAdvertisementFactory.
 */
val appNexusModule: Module.() -> Unit = {
    single<AppNexusAdvertisement>(definition = AppNexusAdvertisementFactory)
}
