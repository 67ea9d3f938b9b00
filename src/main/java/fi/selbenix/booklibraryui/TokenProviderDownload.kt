/*
 * Runs a URL download authorised with a bearer token from TokenProvider and reports the result
 * through either a Kovenant Promise or an RxJava Single. Both public entry points wrap their
 * target in a Resolvable and start the private perform chain with a NoToken request reason. Once a
 * token arrives, a URLDownload is built from provideDownload, given the token and a listener, and
 * queued. The listener resolves on 2xx and rejects on 404 and other failures. On 403 or any other
 * 4xx it requests a token once more, with NoEntitlements or NoAccess as the reason, and retries,
 * with didCheckForAccess limiting this to a single retry.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.shared.TokenProvider.RequestReason
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

/**
 * Keeps no per-request state, because each request's progress travels in the arguments passed
 * along the perform chain.
 */
class TokenProviderDownload(
    private val tokenProvider: TokenProvider,
    private val downloadQueue: IUrlDownloadQueue,
) {

    /**
     * These are singleton objects, so every rejection of one kind is the same instance.
     * UnknownException stands in when a download reports no exception of its own.
     */
    object NoTokenException : Exception()
    object UnknownException : Exception()
    object NotFoundException : Exception()

    /**
     * On the first access failure this re-requests a token with the given reason and retries with
     * didCheckForAccess set to true. It carries the original HTTP failure along so that a null
     * token on the retry rejects with that failure rather than NoTokenException. A second access
     * failure rejects straight away.
     */
    private fun checkForAccessIfNeeded(
        provideDownload: () -> URLDownload,
        requestReason: RequestReason,
        trigger: TokenProvider.TokenRequestTrigger,
        resolvable: Resolvable<URLDownload, Exception>,
        exception: Exception,
        didCheckForAccess: Boolean
    ) {
        if (!didCheckForAccess) {
            perform(
                provideDownload = provideDownload,
                reason = requestReason,
                trigger = trigger,
                resolvable = resolvable,
                didCheckForAccess = true,
                exception = exception
            )
        } else {
            resolvable.reject(exception)
        }
    }

    fun perform(
        provideDownload: () -> URLDownload,
        trigger: TokenProvider.TokenRequestTrigger,
    ) : Promise<URLDownload, Exception> =
        deferred<URLDownload, Exception>().also { deferred ->
            perform(
                provideDownload = provideDownload,
                reason = RequestReason.NoToken(),
                trigger = trigger,
                resolvable = DeferredResolvable(deferred),
            )
        }.promise

    /**
     * The SingleSubject itself is returned as the Single, and SingleResolvable feeds the outcome
     * into it.
     */
    fun performToSingle(
        provideDownload: () -> URLDownload,
        trigger: TokenProvider.TokenRequestTrigger
    ): Single<URLDownload> =
        SingleSubject.create<URLDownload>().also { subject ->
            perform(
                provideDownload = provideDownload,
                reason = RequestReason.NoToken(),
                trigger = trigger,
                resolvable = SingleResolvable(subject),
            )
        }

    private fun perform(
        provideDownload: () -> URLDownload,
        reason: RequestReason,
        trigger: TokenProvider.TokenRequestTrigger,
        resolvable: Resolvable<URLDownload, Exception>,
        exception: Exception? = null,
        didCheckForAccess: Boolean = false
    ) {
        // If the token is null, the request rejects with the carried exception. On the first
        // attempt that exception is null, so the rejection becomes NoTokenException.
        tokenProvider.token(reason = reason, trigger = trigger) { token ->
            if (token != null) {
                perform(
                    provideDownload = provideDownload,
                    trigger = trigger,
                    token = token,
                    resolvable = resolvable,
                    didCheckForAccess = didCheckForAccess,
                )
            } else {
                resolvable.reject(exception ?: NoTokenException)
            }
        }
    }

    private fun perform(
        provideDownload: () -> URLDownload,
        trigger: TokenProvider.TokenRequestTrigger,
        token: String,
        resolvable: Resolvable<URLDownload, Exception>,
        didCheckForAccess: Boolean,
    ) {
        // provideDownload is called again on every attempt, so a retry queues a newly built
        // URLDownload instead of the one that already finished.
        provideDownload().apply {
            setBearerToken(token)

            setListener(object : URLDownload.Listener() {
                override fun onCompletion(
                    request: URLDownload,
                    success: Boolean,
                    exception: Exception?,
                ) {
                    val e = exception ?: UnknownException

                    // success is checked first, so httpStatusCode is only inspected for downloads
                    // that completed.
                    if (!success) {
                        resolvable.reject(e)
                    } else if (request.httpStatusCode / 100 == 2) {
                        resolvable.resolve(request)
                    } else if (request.httpStatusCode == 403) {
                        checkForAccessIfNeeded(
                            provideDownload = provideDownload,
                            requestReason = RequestReason.NoEntitlements(),
                            trigger = trigger,
                            resolvable = resolvable,
                            exception = e,
                            didCheckForAccess = didCheckForAccess
                        )
                    } else if (request.httpStatusCode == 404) {
                        resolvable.reject(NotFoundException)
                    } else if (request.httpStatusCode / 100 == 4) {
                        checkForAccessIfNeeded(
                            provideDownload = provideDownload,
                            requestReason = RequestReason.NoAccess,
                            trigger = trigger,
                            resolvable = resolvable,
                            exception = e,
                            didCheckForAccess = didCheckForAccess
                        )
                    } else {
                        // 3xx, 5xx and any other codes reject with the download's exception, or
                        // with UnknownException if it reported none.
                        resolvable.reject(e)
                    }
                }
            })
        }.run(downloadQueue::queueDownload)
    }
}
