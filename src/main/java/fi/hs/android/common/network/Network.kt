/*
 * Builds the app's Network and a NetworkMonitor. The monitor follows connectivity as soon as it is
 * created, because a callback is registered with ConnectivityManager before it is returned.
 */
package fi.hs.android.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.fenravo.android.extensions.connectivityManager
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.NetworkMonitor

/**
 * Lets callers here name the api Network type without importing it.
 */
typealias NetworkWrapper = Network

/**
 * The app's [Network], sending requests through [client].
 */
fun network(client: NetworkClient): NetworkWrapper = NetworkImpl(client)

/**
 * A [NetworkMonitor] that follows the device's connectivity from now on.
 */
fun networkMonitor(context: Context): NetworkMonitor = NetworkMonitorImpl().also { monitor ->
    val callback = NetworkMonitorCallback(context, monitor)
    val connectivityManager: ConnectivityManager = context.connectivityManager
    // registerDefaultNetworkCallback exists only from API 24 (N), so older devices register the
    // same callback with a NetworkRequest built from the default builder.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        connectivityManager.registerDefaultNetworkCallback(callback)
    } else {
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
    }
}
