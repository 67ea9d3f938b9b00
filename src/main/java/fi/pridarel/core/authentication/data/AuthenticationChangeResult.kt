package fi.pridarel.core.authentication.data

/**
 * Whether the user ended up logged in or logged out after a reauthentication.
 */
enum class AuthenticationChangeResult {
    LOGGED_IN,
    LOGGED_OUT,
}
