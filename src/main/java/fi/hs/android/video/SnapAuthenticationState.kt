package fi.hs.android.video

import fi.pridarel.core.authentication.AuthenticationState
import fi.pridarel.core.authentication.data.GatlingToken
import fi.pridarel.core.authentication.data.FenravoToken
import fi.pridarel.core.ovpauth.OVPAuthToken
import info.ljungqvist.yaol.Observable

/**
 * The user counts as logged in when the shogun id is not blank. The Gatling, OVP and Fenravo tokens
 * are always empty values.
 */
class SnapAuthenticationState(private val shogunIdObservable: Observable<String>) : AuthenticationState {

    override fun getUserIsLoggedInSynchronous(): Boolean = shogunIdObservable.value.isNotBlank()

    override fun getShogunIdSynchronous(): String = shogunIdObservable.value

    override fun getGatlingTokenSynchronous(): GatlingToken = GatlingToken("")

    override fun getOVPAuthTokenSynchronous(): OVPAuthToken = OVPAuthToken("")

    override fun getFenravoTokenSynchronous(): FenravoToken = FenravoToken("", "")

}
