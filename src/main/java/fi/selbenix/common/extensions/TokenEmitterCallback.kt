/*
 * Adapts a token callback to a single emitter, completing it successfully with the token wrapped
 * in Optional.
 */
package fi.selbenix.common.extensions

import fi.selbenix.common.Optional
import fi.selbenix.rxjava.SingleEmitter

internal class TokenEmitterCallback(
    private val emitter: SingleEmitter<Optional<String>>
) : (String) -> Unit {
    override fun invoke(token: String) {
        emitter.onSuccess(Optional(token))
    }
}
