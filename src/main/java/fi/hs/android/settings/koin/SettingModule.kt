/*
 * Registers a Koin view-model factory that builds SettingsSegment from the injected
 * SettingsProvider.
 */
package fi.hs.android.settings.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.settings.SettingsProvider
import fi.hs.android.settings.SettingsSegment
import org.koin.androidx.viewmodel.dsl.viewModel

val settingsModule = snapModule {
    viewModel { SettingsSegment(get<SettingsProvider>()) }
}
