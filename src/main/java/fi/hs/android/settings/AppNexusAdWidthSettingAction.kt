package fi.hs.android.settings

import android.text.InputType

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Adds an ad width text setting that reads and saves one Settings value.
 */
internal object AppNexusAdWidthSettingAction : (Segment.SegmentTransaction, Settings) -> Unit {
    override fun invoke(
        transaction: Segment.SegmentTransaction,
        settings: Settings
    ) = transaction.addTextSetting(
        R.string.settings_appnexus_ad_width,
        R.string.settings_appnexus_ad_width_description,
        settings.appNexusAdWidthObservable.map(AppNexusAdWidthDisabledText).stringOrRes(),
        settings.appNexusAdWidthObservable.map(AppNexusAdWidthEmptyText).stringOrRes(),
        inputType = InputType.TYPE_CLASS_NUMBER,
        onSave = AppNexusAdWidthSaver(settings)
    )
}
