/*
 * Lists the ways an entitlement or book request can fail: singleton cases, plus MissingMetadata,
 * which carries a message. The companion function turns a token-request outcome into one of these
 * cases.
 */
package fi.selbenix.booklibrary.entitlements

import fi.selbenix.common.shared.TokenProvider

public sealed class FailureReason {
    public object NoAccess : FailureReason()
    public object NoEntitlements : FailureReason()
    public data class MissingMetadata(val message: String) : FailureReason()
    public object Network : FailureReason()
    public object BookDownloadFailed : FailureReason()
    public object NotFound : FailureReason()
    public object Other : FailureReason()

    public companion object {
        /**
         * NoToken and NoAccess both become NoAccess, so callers cannot tell them apart. The when
         * has no else branch, so a new RequestReason subtype makes it stop compiling until it is
         * mapped.
         */
        public fun fromRequestReason(requestReason: TokenProvider.RequestReason): FailureReason {
            return when (requestReason) {
                is TokenProvider.RequestReason.NoToken -> NoAccess
                is TokenProvider.RequestReason.NoAccess -> NoAccess
                is TokenProvider.RequestReason.NoEntitlements -> NoEntitlements
            }
        }
    }
}
