package fi.hs.android.settings

import com.fenravo.android.time.getHours

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable

/**
 * The data holds two values: settings, then the text for the current period.
 * Unparsable input stores null.
 */
val hoursBeforeShowingAdsSetting : Segment.SegmentTransaction.((Data2<Settings, Observable<String>>)) -> Unit = { data ->
    val settings = data.a
    val hoursBeforeShowingAdsTextObservable = data.b

    addTextSetting(
        label = R.string.settings_appnexus_show_ads_after_installation_title,
        description = R.string.settings_appnexus_show_ads_after_installation_description,
        value = hoursBeforeShowingAdsTextObservable.stringOrRes(),
        onSave = { text ->
            // Accepts the hour count with or without a trailing "h"
            settings.timeBeforeShowingAds = when {
                // The "h" suffix is matched case-insensitively, so "12h" and "12H" both give 12
                // hours.
                text.endsWith("h", true) -> text.substring(0, text.length - 1)
                else -> text
            }.toLongOrNull()?.getHours()
        }
    )
}
