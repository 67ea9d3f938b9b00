package fi.hs.android.settings

import android.text.InputType

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Adds an ad height text setting that reads and saves one Settings value.
 */
internal object AppNexusAdHeightSettingAction : (Segment.SegmentTransaction, Settings) -> Unit {
    override fun invoke(
        transaction: Segment.SegmentTransaction,
        settings: Settings
    ) = transaction.addTextSetting(
        R.string.settings_appnexus_ad_height,
        R.string.settings_appnexus_ad_height_description,
        settings.appNexusAdHeightObservable.map(AppNexusAdHeightDisabledText).stringOrRes(),
        settings.appNexusAdHeightObservable.map(AppNexusAdHeightEmptyText).stringOrRes(),
        inputType = InputType.TYPE_CLASS_NUMBER,
        onSave = AppNexusAdHeightSaver(settings)
    )
}
