/*
 * Tracks the current NetworkType and whether internet is available; networkMonitor() registers the
 * callback that updates it.
 */
package fi.hs.android.common.api.network

import info.ljungqvist.yaol.Observable

interface NetworkMonitor {

    var networkType: NetworkType

    val internetAvailableObservable: Observable<Boolean>

    enum class NetworkType {
        NONE,
        METERED,
        UNMETERED
    }
}
