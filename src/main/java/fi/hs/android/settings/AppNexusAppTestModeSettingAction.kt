package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Adds an app test mode text setting that reads and saves one Settings value.
 */
internal object AppNexusAppTestModeSettingAction : (Segment.SegmentTransaction, Settings) -> Unit {
    override fun invoke(
        transaction: Segment.SegmentTransaction,
        settings: Settings
    ) = transaction.addTextSetting(
        R.string.settings_appnexus_testing_title,
        R.string.settings_appnexus_testing_description,
        settings.appNexusAppTestModeObservable.map(AppNexusAppTestModeDisabledText).stringOrRes(),
        settings.appNexusAppTestModeObservable.map(AppNexusAppTestModeEmptyText).stringOrRes(),
        onSave = AppNexusAppTestModeSaver(settings)
    )
}
