/*
 * Checks connectivity through ConnectivityManager. While monitoring is enabled, it listens for
 * connectivity broadcasts and publishes each change of availability to connectionListener.
 * setMonitoringEnabled registers or unregisters the one receiver, and the constructor applies the
 * initial setting through it.
 */
package fi.selbenix.common.networking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

/**
 * Answers whether there is a network connection and, while monitoring is on, publishes each change
 * of it through connectionListener.
 */
class NetworkStateProvider(context: Context, monitoringEnabled: Boolean) {
    /**
     * The receiver is registered on the application context, or on the given context when that is
     * null.
     */
    private val context: Context = context.applicationContext ?: context
    /**
     * A PublishSubject gives subscribers only the changes published after they subscribe.
     */
    private val connectionSubject = PublishSubject.create<Boolean>()
    /**
     * Null means nothing has been published since monitoring began, so the first broadcast always
     * publishes its state.
     */
    private var lastState: Boolean? = null
    private var receiver: BroadcastReceiver? = null

    val connectionListener: Observable<Boolean>
        get() = connectionSubject

    init {
        setMonitoringEnabled(monitoringEnabled)
    }

    fun isInternetConnectionAvailable(): Boolean = isInternetConnectionAvailable(context)

    fun setMonitoringEnabled(enabled: Boolean) {
        // Enabling while a receiver is already registered keeps that one receiver.
        if (enabled && receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val state = isInternetConnectionAvailable()
                    if (state != lastState) {
                        lastState = state
                        connectionSubject.onNext(state)
                    }
                }
            }
            @Suppress("DEPRECATION")
            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } else if (!enabled) {
            // Disabling without a receiver does nothing. Clearing lastState makes the next
            // enabling publish its first state again.
            receiver?.let { context.unregisterReceiver(it) }
            receiver = null
            lastState = null
        }
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun isInternetConnectionAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing ConnectivityManager or no active network counts as not connected.
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
