/*
 * Classifies playback failures by whether a network problem likely caused them, and provides a
 * wait that completes once the internet is reachable. errorReason checks connectivity first, then
 * the exception type. waitForConnection caches one Single in waitingForConnection, so repeated
 * callers get the same pending wait until it emits or stopWaitingForConnection clears it.
 * onDestroy clears that wait and turns off monitoring in the network state provider.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.upstream.HttpDataSource
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.Log
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.rx.DownloadError
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

class PlaybackConnectionMonitor(
    private val networkStateProvider: NetworkStateProvider
) {
    enum class ErrorReason {
        /** There is no network connection. */
        NO_NETWORK,

        /** There is network connection, but network (or server) error occured. */
        NETWORK_ERROR,

        /** Error happened for reason that shouldn't be network-related. */
        NONE
    }

    private var waitingForConnection: Single<Unit>? = null

    val connectionListener: Observable<Boolean> = networkStateProvider.connectionListener

    /**
     * Order matters: the connectivity check wins over any exception type, so even a 404 reported
     * while offline yields NO_NETWORK.
     */
    fun errorReason(exception: Throwable): ErrorReason = when {
        !networkStateProvider.isInternetConnectionAvailable() -> {
            ErrorReason.NO_NETWORK
        }
        exception is AudiobooksError.BadHttpStatus -> when {
            // A status of 503 maps to NETWORK_ERROR, while 404 or any code below 500 maps to NONE.
            exception.statusCode >= 500 -> ErrorReason.NETWORK_ERROR
            else -> ErrorReason.NONE
        }
        exception is HttpDataSource.HttpDataSourceException ||
        exception is SocketTimeoutException ||
        exception is DownloadError ||
        exception is SSLException -> {
            ErrorReason.NETWORK_ERROR
        }
        // Only a plain IOException counts as a network error; a subclass not listed above, such as
        // FileNotFoundException, falls to NONE.
        exception is IOException -> when (exception::class.java.name) {
            "java.io.IOException" -> ErrorReason.NETWORK_ERROR
            else -> ErrorReason.NONE
        }
        else -> ErrorReason.NONE
    }

    fun onDestroy() {
        stopWaitingForConnection()
        networkStateProvider.setMonitoringEnabled(false)
    }

    fun stopWaitingForConnection() {
        waitingForConnection = null
    }

    fun waitForConnection(): Single<Unit> {
        Log.debug { "Waiting for connection" }

        // Returning the pending Single lets concurrent callers share one wait.
        val connectionObservable = waitingForConnection
        if (connectionObservable != null) {
            return connectionObservable
        }

        val singleConnectionObservable = if (networkStateProvider.isInternetConnectionAvailable()) {
            Log.debug { "Connection already available, delaying" }
            // When already online, it completes one second after subscription on the UI executor,
            // then clears the cache.
            Single.just(Unit)
                // Connection is already available; resume after a short delay.
                .delay(1, TimeUnit.SECONDS, Schedulers.from(ExecutorPool.uiExecutor))
                .doOnSuccess { waitingForConnection = null }
        } else {
            networkStateProvider.connectionListener
                .filter { it }
                .map {
                    // Clearing the cache on the first true value lets the next call build a fresh
                    // wait.
                    waitingForConnection = null
                    Log.debug { "Connection available" }
                }
                .firstOrError()
        }
        waitingForConnection = singleConnectionObservable
        return singleConnectionObservable
    }
}
