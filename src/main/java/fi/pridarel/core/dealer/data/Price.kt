package fi.pridarel.core.dealer.data

/**
 * Prices come in cents; tracking events take them in euros.
 */
fun Int.priceInCentsToGTMEventPrice(): Double = this / 100.0
