/*
 * Models a dealer status reply as a sealed type with just two cases, so a when over it needs no
 * else branch.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
sealed class DealerStatusResponse {


    @Keep
    data class Success(
        val success: Boolean,
        val accountId: String?,
        val isTrialUsed: Boolean,
        val usedTrials: List<String> = listOf(),
        val subscription: Subscription,
    ): DealerStatusResponse()

    @Keep
    data class Error(
        val success: Boolean,
        val code: Boolean,
        val csrf: String,
        val error: String?,
        val errorType: DealerErrorType?,
        val errors: List<fi.pridarel.core.dealer2.data.Error>,
        val message: String,
        val status: String,
    ): DealerStatusResponse()

}
