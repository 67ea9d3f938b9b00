/*
 * Listens for system connectivity callbacks and writes a coarse network type into the shared
 * NetworkMonitorImpl. A newly available network is classified from capabilities looked up through
 * the ConnectivityManager, and a change is classified from the capabilities it carries. A lost
 * network sets NONE. Each event overwrites the monitor's value, so it reflects the latest
 * callback.
 */
package fi.hs.android.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.fenravo.android.extensions.connectivityManager
import fi.hs.android.common.api.network.NetworkMonitor

internal class NetworkMonitorCallback(
    context: Context,
    private val monitor: NetworkMonitorImpl,
) : ConnectivityManager.NetworkCallback() {

    private val connectivityManager = context.connectivityManager

    override fun onAvailable(network: Network) {
        // getNetworkCapabilities returns null for an unknown network, and setNetworkType then
        // falls through to NONE.
        setNetworkType(connectivityManager.getNetworkCapabilities(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        setNetworkType(networkCapabilities)
    }

    override fun onLost(network: Network) {
        monitor.networkType = NetworkMonitor.NetworkType.NONE
    }

    private fun setNetworkType(capabilities: NetworkCapabilities?) {
        monitor.networkType = when {
            // NET_CAPABILITY_NOT_SUSPENDED is only available from Android 9 on
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) -> {
                // Example: a network with INTERNET and NOT_SUSPENDED but without NOT_METERED
                // yields METERED; with NOT_METERED it yields UNMETERED. Without INTERNET it is
                // NONE.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                    NetworkMonitor.NetworkType.UNMETERED
                } else {
                    NetworkMonitor.NetworkType.METERED
                }
            }
            else -> NetworkMonitor.NetworkType.NONE
        }
    }
}
