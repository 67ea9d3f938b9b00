package fi.pridarel.core.authentication

import fi.pridarel.core.authentication.data.ReAuthenticationResult
import io.reactivex.Single
import okhttp3.ConnectionPool

enum class ReauthenticationOptions {
    FullReauthentication,
}

/**
 * The host gives the player only its connection pool: dropping the pooled connections makes the
 * next request start a fresh session with the current tokens.
 */
fun ConnectionPool.reAuthenticate(options: ReauthenticationOptions): Single<ReAuthenticationResult> =
    Single.fromCallable {
        evictAll()
        ReAuthenticationResult()
    }
