/*
 * Arms main-looper timers for a Cronet request and cancels the request when the connect, read or
 * call time runs out. enableTimeouts must be called first with the started request: it stores the
 * request and schedules the connect and call timers. Each response or read callback clears all
 * timers and then re-arms the read and call timers, so both restart from the latest activity.
 * didComplete only clears the timers. A timeout flags the URLDownload, drops the handlers and
 * cancels the request.
 */
package fi.selbenix.common.urldownload

import android.os.Handler
import android.os.Looper
import fi.selbenix.common.Log
import fi.selbenix.common.utils.postDelayed
import org.chromium.net.UrlRequest

internal class CronetRequestTimeoutHandler(private val urlDownload: URLDownload) {
  private var request: UrlRequest? = null
  private var connectTimeoutHandler: Handler? = null
  private var readTimeoutHandler: Handler? = null
  private var callTimeoutHandler: Handler? = null

  /**
   * The download's timeout flag starts cleared here, and only timeout() sets it to true.
   */
  init {
    urlDownload.setDidTimeout(false)
  }

  fun enableTimeouts(request: UrlRequest) {
    this.request = request
    connectTimeoutHandler = Handler(Looper.getMainLooper())
    readTimeoutHandler = Handler(Looper.getMainLooper())
    callTimeoutHandler = Handler(Looper.getMainLooper())
    // No read timer yet; the read timer is first armed in didReceiveData, once a response arrives.
    connectTimeoutHandler?.postDelayed(connectTimeout) { timeout() }
    callTimeoutHandler?.postDelayed(callTimeout) { timeout() }
  }

  fun didReceiveResponse() {
    didReceiveData()
  }

  fun didStartReading() {
    didReceiveData()
  }

  fun didRead() {
    didReceiveData()
  }

  fun didComplete() {
    clearTimeouts()
  }

  /**
   * Read from urlDownload each time a timer is posted, so a changed setting takes effect at the
   * next re-arm.
   */
  private val connectTimeout: Long
    get() = urlDownload.connectTimeout.toLong()

  private val readTimeout: Long
    get() = urlDownload.readTimeout.toLong()

  private val callTimeout: Long
    get() = urlDownload.callTimeout.toLong()

  private fun clearTimeouts() {
    // A null token removes every pending callback on that handler, not just one timer.
    connectTimeoutHandler?.removeCallbacksAndMessages(null)
    readTimeoutHandler?.removeCallbacksAndMessages(null)
    callTimeoutHandler?.removeCallbacksAndMessages(null)
  }

  private fun didReceiveData() {
    clearTimeouts()
    readTimeoutHandler?.postDelayed(readTimeout) { timeout() }
    callTimeoutHandler?.postDelayed(callTimeout) { timeout() }
  }

  private fun timeout() {
    Log.debug { "Request timed out." }
    clearTimeouts()
    // With the handlers null, the safe calls in didReceiveData and clearTimeouts do nothing, so no
    // timer is posted again after cancelling.
    connectTimeoutHandler = null
    readTimeoutHandler = null
    callTimeoutHandler = null
    urlDownload.setDidTimeout(true)
    request?.cancel()
    request = null
  }
}
