package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Configures the setting which enables sending error reports
 */
val errorReportsSendingEnabledSetting: Segment.SegmentTransaction.(Settings) -> Unit = { settings ->

    addSwitch(
        labelRes = R.string.settings_error_reports_label,
        descriptionRes = R.string.settings_error_reports_description,
        checked = settings.isErrorReportsSendingEnabledObservable,
        onChanged = { enabled -> settings.isErrorReportsSendingEnabledObservable.value = enabled }
    )
}
