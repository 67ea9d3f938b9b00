/*
 * Two-value opening policy in which deny stores the given reason on the DENY constant and returns
 * it, and getDenialReason reads that reason back.
 */
package fi.selbenix.booklibraryui

enum class BookOpeningPolicy {

    ALLOW,
    DENY;

    companion object {
        fun deny(reason: DenialReason) = DENY.apply {
            denialReason = reason
        }
    }

    enum class DenialReason {
        NO_ACCESS,
        NO_ENTITLEMENTS,
        NO_TOKEN,
        NETWORK_ERROR,
        DENIED_BY_HOST
    }


    /**
     * Stays null for ALLOW and for DENY until deny has been called.
     */
    internal var denialReason: DenialReason? = null

    fun getDenialReason() = denialReason
}
