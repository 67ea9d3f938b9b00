/*
 * Adds a text setting for the consent refresh interval that shows a caller-supplied string
 * observable. Edits are parsed by ConsentRefreshIntervalSaver: "12h" stores 12 hours, while
 * unparsable text clears the stored interval.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable

internal val ConsentRefreshIntervalSetting: SegmentTransaction.(Data2<Settings, Observable<String>>) -> Unit = { (settings, refreshIntervalObservable) ->
    addTextSetting(
        R.string.settings_consent_refresh_interval_title,
        R.string.settings_consent_refresh_interval_description,
        refreshIntervalObservable.stringOrRes(),
        onSave = ConsentRefreshIntervalSaver(settings)
    )
}
