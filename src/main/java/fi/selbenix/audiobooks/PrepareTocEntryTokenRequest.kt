/*
 * Asks a token provider for a token through the token extension, passing a no-token request reason
 * and the book-download request trigger. The result is a single source of an optional string.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Optional
import fi.selbenix.common.extensions.token
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.rxjava.SingleSource
import fi.selbenix.rxjava.functions.Function

internal object PrepareTocEntryTokenRequest : Function<TokenProvider, SingleSource<out Optional<String>>> {

    override fun apply(tokenProvider: TokenProvider) = tokenProvider.token(
        reason = TokenProvider.RequestReason.NoToken(),
        requestTrigger = TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD
    )
}
