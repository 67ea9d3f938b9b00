package fi.selbenix.common.extensions

import fi.selbenix.common.Optional
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.rxjava.Single

/**
 * The token as a Single. A request that ends without a token fails the Single.
 */
fun TokenProvider.token(
    reason: TokenProvider.RequestReason = TokenProvider.RequestReason.NoToken(),
    requestTrigger: TokenProvider.TokenRequestTrigger = TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD,
): Single<Optional<String>> =
    Single.create { emitter ->
        val callback = TokenEmitterCallback(emitter)
        token(reason, requestTrigger) { token ->
            if (token != null) {
                callback(token)
            } else {
                emitter.tryOnError(IllegalStateException("No token for $reason"))
            }
        }
    }
