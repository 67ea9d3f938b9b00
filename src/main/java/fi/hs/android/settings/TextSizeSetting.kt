/*
 * Adds a text size dialog setting to a segment transaction, bound to the settings' text size
 * factor observable and offering three scale factors with labels.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

internal object TextSizeSetting : (Segment.SegmentTransaction, Settings) -> Unit {
    override fun invoke(transaction: Segment.SegmentTransaction, settings: Settings) {
        // Each label goes through stringOrRes, and the result is passed as both later DialogData
        // arguments.
        transaction.addDialogSetting(
            label = R.string.settings_text_size_label,
            value = settings.textSizeFactorObservable,
            values = mapOf(
                0.8f to "Pieni",
                1.0f to "Normaali",
                1.3f to "Iso"
            ).mapValues { (_, valueStringRes) -> valueStringRes.stringOrRes() }.map { (key, value) ->
                DialogData(key, value, value)
            }
        )
    }
}
