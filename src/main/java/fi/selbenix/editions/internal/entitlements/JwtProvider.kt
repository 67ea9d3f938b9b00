package fi.selbenix.editions.internal.entitlements

import java.util.UUID

/**
 * Gives the JSON Web Token that proves the user's entitlements, and hears when the servers
 * rejected it.
 */
interface JwtProvider {
    /**
     * Calls completion with a valid token, or with null and the reason. issueId is the issue the
     * token is for, or null when it is for no particular issue.
     */
    fun provideValidJwt(issueId: UUID?, completion: (jwt: String?, exception: Exception?) -> Unit)

    fun jwtHasExpiredOrIsInvalid()

    fun jwtDoesNotProvideEntitlements(issueId: UUID?)
}
