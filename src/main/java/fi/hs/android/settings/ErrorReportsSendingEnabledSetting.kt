package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Configures the setting which enables sending error reports
 */
val errorReportsSendingEnabledSetting: Segment.SegmentTransaction.(Settings) -> Unit = { settings ->

    addSwitch(
        label = R.string.settings_error_reports_label,
        description = R.string.settings_error_reports_description,
        value = settings.isErrorReportsSendingEnabledObservable,
        onClick = ToggleErrorReportsSending(settings)
    )
}
