package fi.pridarel.core.authentication.data

/**
 * Data class to transport reauthentication information
 *
 * newAuthenticationStatus - indicates if user is in logged in state or not
 * unwantedLogout          - Boolean to indicate if user was logged out due to unforeseen events or
 * user logged out because he wanted to.
 */
data class ReAuthenticationResult(
        val newAuthenticationStatus: AuthenticationChangeResult? = null,
        val unwantedLogout: Boolean = false
)
