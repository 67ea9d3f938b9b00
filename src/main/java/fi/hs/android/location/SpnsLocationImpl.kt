/*
 * Exposes an observable enabled flag, false at first, that the delegated enabled property reads
 * and writes.
 */
package fi.hs.android.location

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.location.SpnsLocation
import info.ljungqvist.yaol.mutableObservable

class SpnsLocationImpl (
    unpersistedSettings: UnpersistedSettings,
) : SpnsLocation {
    override val enabledObservable = mutableObservable(false)
    var enabled by enabledObservable
}
