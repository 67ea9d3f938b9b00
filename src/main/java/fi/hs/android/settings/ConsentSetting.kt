/*
 * Adds a consent row whose value is a constant null observable. Clicking the row opens the consent
 * editor through OpenConsentEditor and the given component provider.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data1
import info.ljungqvist.yaol.ImmutableObservable

internal val ConsentSetting: SegmentTransaction.(Data1<ComponentProvider>) -> Unit = { (componentProvider) ->
    addSetting(
        R.string.settings_consent_label,
        R.string.settings_consent_description,
        value = ImmutableObservable(null),
        onClick = OpenConsentEditor(componentProvider)
    )
}
