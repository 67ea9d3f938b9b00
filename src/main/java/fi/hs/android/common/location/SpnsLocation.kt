package fi.hs.android.common.location

import info.ljungqvist.yaol.MutableObservable

/**
 * Whether push notifications may use the device location.
 */
interface SpnsLocation {
    val enabledObservable: MutableObservable<Boolean>
}
