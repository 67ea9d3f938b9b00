package fi.selbenix.editions.internal.entitlements

import java.util.Date

/**
 * The user's authorization: the blob that proves it to the download info service, the
 * entitlements it gives and when it expires (null: never).
 */
class DistAuthorization internal constructor(
    val blob: String?,
    val entitlements: IssueAccessEntitlements,
    private val expiryDate: Date?,
) {
    val hasExpired: Boolean
        get() = expiryDate != null && !Date().before(expiryDate)
}
