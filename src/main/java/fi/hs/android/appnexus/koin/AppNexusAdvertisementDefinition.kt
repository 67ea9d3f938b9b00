/*
 * Binds AppNexusAdvertisement as a single definition whose instance AppNexusAdvertisementFactory
 * builds.
 */
package fi.hs.android.appnexus.koin

import fi.hs.android.appnexus.AppNexusAdvertisement
import com.fenravo.android.koin.snapModule

val appNexusModule = snapModule {
    single<AppNexusAdvertisement>(definition = AppNexusAdvertisementFactory)
}
