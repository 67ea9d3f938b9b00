/*
 * Turns the network outcome of a finalize call into a SubscriptionHandler.Result and passes one
 * result to the wrapped callback. Successful responses are parsed with the handler's finalize
 * adapter. HTTP failures and failed requests become Fail, carrying the response message or the
 * exception message.
 */
package fi.hs.android.safe

import fi.hs.android.common.api.network.Network
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class FinalizeSubscriptionResultCallback(
    private val handler: SubscriptionHandler,
    private val callback: (SubscriptionHandler.Result) -> Unit
) :
    (Network.Result) -> Unit {
    override fun invoke(result: Network.Result) {
        callback(
            when (result) {
                is Network.Result.Response.Success ->
                    result.response.body?.source()?.let {
                        // A missing body or a null parse result falls through the elvis to Fail()
                        // with its default errorMessage.
                        handler.finalizeSubscriptionResponseAdapter.fromJson(it)?.let { response ->
                            logger.debug { "Subscription has been finalized, code ${result.response.code}" }
                            SubscriptionHandler.Result.Success(response)
                        }
                    } ?: SubscriptionHandler.Result.Fail()
                is Network.Result.Response.Failure ->
                    SubscriptionHandler.Result.Fail(result.response.message)
                is Network.Result.FailedRequest ->
                    SubscriptionHandler.Result.Fail(result.e?.message)
            }
        )
    }
}
