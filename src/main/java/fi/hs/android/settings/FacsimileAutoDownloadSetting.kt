/*
 * Adds a dialog-style settings row for choosing when facsimile editions download automatically:
 * over Wi-Fi and mobile data, Wi-Fi only, or never. Each option starts as a mode, label and
 * description triple and is mapped into DialogData, with both strings passed through stringOrRes.
 * The row's current choice comes from the settings' facsimile auto-download observable. The third
 * input decides whether the row is visible, and the login observable decides both whether it is
 * enabled and which description it shows.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data3
import info.ljungqvist.yaol.Observable

/**
 * Expects settings, login state and auto-download state, in that order. Login state drives both
 * the description and whether the row is enabled; the auto-download state shows or hides it.
 */
val facsimileAutoDownloadSetting: Segment.SegmentTransaction.((Data3<Settings, Observable<Boolean>, Observable<Boolean>>)) -> Unit = {
    val (
        settings,
        loggedInObservable,
        downloadFacsimileEditionsAutomatically
    ) = it

    addDialogSetting(
        label = R.string.settings_facsimiles_auto_download_label,
        description = loggedInObservable.map { isLoggedIn ->
            when (isLoggedIn) {
                // When logged in, the row is enabled, so the normal description is shown.
                true -> R.string.settings_facsimiles_auto_download_description
                // When logged out, the row is disabled through the same login observable, so the
                // not-logged-in description is shown instead.
                false -> R.string.settings_facsimiles_auto_download_description_not_logged_in
            }
        },
        value = settings.facsimileAutoDownloadObservable,
        values = listOf(
            Triple(
                Settings.FacsimileAutoDownloadMode.WIFIANDMOBILE,
                R.string.settings_facsimiles_auto_download_wifi_and_mobile_label,
                R.string.settings_facsimiles_auto_download_wifi_and_mobile_description
            ),
            Triple(
                Settings.FacsimileAutoDownloadMode.WIFI,
                R.string.settings_facsimiles_auto_download_wifi_only_label,
                R.string.settings_facsimiles_auto_download_wifi_only_description
            ),
            Triple(
                Settings.FacsimileAutoDownloadMode.DISABLED,
                R.string.settings_facsimiles_auto_download_disabled_label,
                R.string.settings_facsimiles_auto_download_disabled_description
            )
        ).map { (mode, label, description) -> DialogData(mode, label.stringOrRes(), description.stringOrRes()) },
        visible = downloadFacsimileEditionsAutomatically,
        enabled = loggedInObservable
    )
}
