/*
 * Holds one added product's details and flattens them into a string-keyed map for ecommerce
 * tracking events.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class AddedProduct(
    val name: String,
    val id: String,
    val price: Int,
    val plan: String,
    val category: String,
    val variant: String,
) {
    /**
     * Keys mirror the property names. Only price is converted, through
     * priceInCentsToGTMEventPrice; the other values pass through unchanged.
     */
    fun toEcommerceTrackingMap(): Map<String, Any> =
        mapOf(
            "name" to name,
            "id" to id,
            "price" to price.priceInCentsToGTMEventPrice(),
            "plan" to plan,
            "category" to category,
            "variant" to variant,
        )
}
