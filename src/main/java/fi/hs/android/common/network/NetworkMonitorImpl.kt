/*
 * Holds the current network type as an observable that starts at NONE. It derives from it an
 * observable that is false for NONE and true for every other type. Writes to networkType, such as
 * those from NetworkMonitorCallback, flow to both, and a kept subscription logs the type at debug
 * level.
 */
package fi.hs.android.common.network

import fi.hs.android.common.api.network.NetworkMonitor
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging


internal class NetworkMonitorImpl : NetworkMonitor {

    private val networkTypeObservable =
        mutableObservable(NetworkMonitor.NetworkType.NONE, NetworkMonitor.NetworkType.NONE)
    override var networkType: NetworkMonitor.NetworkType by networkTypeObservable
    override val internetAvailableObservable: Observable<Boolean> = networkTypeObservable.map {
        when (it) {
            NetworkMonitor.NetworkType.NONE -> false
            else -> true
        }
    }
    private val internetAvailable: Boolean by internetAvailableObservable

    // Important to keep this observable subscription to make sure updates are logged
    @Suppress("unused")
    private val loggingSubscription = networkTypeObservable.runAndOnChange { logger.debug { "Network type: $it" } }
}
