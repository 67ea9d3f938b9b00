package fi.selbenix.editions.internal.entitlements

/**
 * Where a provider's entitlements come from.
 */
enum class EntitlementsSource {
    LOGIN,
}
