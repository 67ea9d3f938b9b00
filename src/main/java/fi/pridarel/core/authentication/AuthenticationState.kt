package fi.pridarel.core.authentication

import fi.pridarel.core.authentication.data.GatlingToken
import fi.pridarel.core.authentication.data.FenravoToken
import fi.pridarel.core.ovpauth.OVPAuthToken

/**
 * Each getter returns the current value at call time; a missing token is an empty one.
 */
interface AuthenticationState {
    fun getGatlingTokenSynchronous(): GatlingToken
    fun getFenravoTokenSynchronous(): FenravoToken
    fun getOVPAuthTokenSynchronous(): OVPAuthToken
    fun getShogunIdSynchronous(): String
    fun getUserIsLoggedInSynchronous(): Boolean
}
