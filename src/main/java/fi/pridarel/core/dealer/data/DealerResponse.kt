package fi.pridarel.core.dealer.data

/**
 * Base of the dealer responses.
 */
abstract class DealerResponse
