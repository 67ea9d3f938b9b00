/*
 * Declares an asynchronous token request: the caller passes a reason and the feature that
 * triggered it, and the token comes back through a callback. hasToken allows a check beforehand.
 */
package fi.selbenix.common.shared

import java.util.UUID

interface TokenProvider {
    sealed class RequestReason {
        class NoToken(val contentId: UUID? = null) : RequestReason()
        object NoAccess : RequestReason()
        class NoEntitlements(val contentId: UUID? = null) : RequestReason()
    }

    enum class TokenRequestTrigger {
        BOOK_DOWNLOAD,
        USER_RATINGS_POST,
        USER_RATINGS_GET,
        READING_LIST_SYNC,
        READING_POSITION_OPERATION,
        READ_BOOKS_LIST_SYNC,
        EDITION_DOWNLOAD,
        RECOMMENDATIONS
    }

    val hasToken: Boolean
    /**
     * The token is handed to completion rather than returned, and completion may receive null.
     */
    fun token(
        reason: RequestReason,
        trigger: TokenRequestTrigger,
        completion: (token: String?) -> Unit
    )
}
