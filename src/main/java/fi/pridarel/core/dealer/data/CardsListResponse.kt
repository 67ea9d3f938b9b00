/*
 * Models a card-list reply: status fields plus optional card data.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class CardsListResponse(
    val message: String?,
    val status: String,
    val code: Int,
    val success: Boolean,
    val data: CardsListResponseData?,
) {
    /**
     * Null data, platformCards or cards, or an empty list, all give false.
     */
    fun hasPlatformCards(): Boolean =
        (data?.platformCards?.cards?.isNotEmpty() == true)
}
