/*
 * Adds a quick check of whether the active network is connected.
 */
package fi.hs.android.common

import android.net.ConnectivityManager

/**
 * With no active network, the null info falls through to false.
 */
fun ConnectivityManager.isConnected() =
    activeNetworkInfo?.isConnected ?: false
