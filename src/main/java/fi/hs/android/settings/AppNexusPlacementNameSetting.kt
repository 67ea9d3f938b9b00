/*
 * Adds a text setting row for the AppNexus inventory code, deriving two displayed texts from the
 * same inventory-code observable and writing edits back through AppNexusPlacementNameSaver.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal val AppNexusPlacementNameSetting: SegmentTransaction.(Settings) -> Unit = { settings ->
    addTextSetting(
        R.string.settings_appnexus_inventory_code,
        R.string.settings_appnexus_inventory_code_description,
        settings.appNexusInventoryCodeObservable.map(AppNexusPlacementNameDisabledText)
            .stringOrRes(),
        settings.appNexusInventoryCodeObservable.map(AppNexusPlacementNameEmptyText)
            .stringOrRes(),
        onSave = AppNexusPlacementNameSaver(settings)
    )
}
