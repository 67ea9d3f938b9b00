/*
 * Adds a dialog setting that picks the backend flavor. It offers one option per BackendFlavor
 * constant, in declaration order, and is bound to the settings' flavor observable.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data1

internal val BackendFlavorSetting: SegmentTransaction.(Data1<Settings>) -> Unit = { (settings) ->
    addDialogSetting(
        R.string.settings_backend_flavor,
        value = settings.backendFlavorObservable,
        values = BackendFlavor.values().map { flavor ->
            val text = flavor.key.stringOrRes()
            // The flavor key serves as both texts of the option, so a new flavor appears here
            // without further changes.
            DialogData(flavor, text, text)
        }
    )
}
