/*
 * Turns download requests into lazy Singles that run a download on the given queue and deliver the
 * result held in memory. Each subscription builds a fresh download, applies the request's method,
 * headers and timeout, attaches a completion listener, then queues it. The listener emits either
 * the response or a DownloadError. A per-subscription reference holds the queued download so that
 * disposal can cancel it, and completion clears it.
 */
package fi.selbenix.common.rx

import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.rxjava.Single
import kotlin.jvm.internal.Ref

class URLSingleFactory {
    companion object {
        /**
         * Returns a function that, for a given [URLDownloadRequest], creates a [Single]
         * executing the request with [IUrlDownloadQueue.urlDownloadFactory] on the given
         * queue. Disposing of the subscription cancels the download.
         */
        fun make(queue: IUrlDownloadQueue): (URLDownloadRequest) -> Single<URLDownloadMemoryResponse> {
            // The returned function does no work itself; nothing is downloaded until a returned
            // Single is subscribed.
            return { urlDownloadRequest ->
              Single.defer<URLDownloadMemoryResponse> {
                // Deferring gives each subscription its own reference, so disposing one subscriber
                // never cancels another subscriber's download.
                val cancelable: Ref.ObjectRef<Cancelable?> = Ref.ObjectRef()
                cancelable.element = null
                Single.create<URLDownloadMemoryResponse> { emitter ->

                    val download = queue.urlDownloadFactory.downloadToMemory(urlDownloadRequest.url)
                    download.setRequestMethod(urlDownloadRequest.method)
                    urlDownloadRequest.headers?.let { headers ->
                        for ((key, value) in headers) {
                            download.setRequestHeader(key, value)
                        }
                    }
                    urlDownloadRequest.timeoutInMilliseconds?.let { timeout ->
                        download.setCallTimeout(timeout)
                    }
                    download.setListener(object : URLDownload.Listener() {
                        override fun onCompletion(download: URLDownload, success: Boolean, e: Exception?) {
                            // Clearing the reference on completion keeps a later dispose from
                            // cancelling a download that has already finished.
                            cancelable.element = null
                            // Once the subscription is disposed, the result is dropped and no
                            // event is emitted.
                            if (!emitter.isDisposed) {
                                if (success) {
                                    emitter.onSuccess(
                                        URLDownloadMemoryResponse.make(download)
                                    )
                                } else {
                                    // If the download reports failure without an exception, a
                                    // generic exception naming the URL is wrapped instead.
                                    emitter.onError(
                                        DownloadError(
                                            urlDownloadRequest.url,
                                            e
                                                ?: Exception("Download failed: ${urlDownloadRequest.url}")
                                        )
                                    )
                                }
                            }

                        }
                    })
                    queue.queueDownload(download, urlDownloadRequest.prioritized)
                    // The download is stored only after queueing, so a dispose before this point
                    // finds null and cancels nothing.
                    cancelable.element = download
                }.doOnDispose {
                    // A null reference here means the download was not yet queued or has already
                    // completed.
                    cancelable.element?.cancel()
                }
              }
            }
        }
    }
}
