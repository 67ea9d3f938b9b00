/*
 * Adds a landing-page row. Its value is the name of the page whose ID is stored in settings,
 * looked up among the remote-config pages. The value is null when no ID is stored or no page
 * matches it. The row is disabled when the config has no pages, and tapping it opens the
 * landing-page selector dialog.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data3
import info.ljungqvist.yaol.Observable

val landingPageSetting: Segment.SegmentTransaction.((Data3<Observable<RemoteConfig.Pages>, Settings, DialogProvider>)) -> Unit = {
    val (
        configuredLandingPagesObservable,
        settings,
        dialogProvider
    ) = it

    val selectedLandingPageObservable = configuredLandingPagesObservable.join(settings.selectedLandingPageObservable) { pages, id ->
        id?.let { pages.pageById(it) }?.name?.stringOrRes()
    }

    addSetting(
        R.string.settings_landing_page_label,
        value = selectedLandingPageObservable,
        enabled = configuredLandingPagesObservable.map { !it.isEmpty() },
        onClick = { view ->
            val context = view.context

            dialogProvider.landingPageSelectorDialog(context)
        }
    )
}
