/*
 * Wraps a Cronet UrlRequest as a Cancelable; cancel() records the cancellation first and then asks
 * Cronet to stop the request.
 */
package fi.selbenix.common.urldownload

import fi.selbenix.common.interfaces.Cancelable
import org.chromium.net.UrlRequest

internal class CancelableCronetRequest(private val request: UrlRequest) : Cancelable {
    override var isCanceled = false
        private set

    override fun cancel() {
        isCanceled = true
        request.cancel()
    }
}
