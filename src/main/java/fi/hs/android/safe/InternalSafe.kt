/*
 * Keeps the login session as a JWT string in an observable preference and works out the user's
 * state from it. Reading the preference turns the string into a SessionToken through
 * createSessionToken, and writing stores back its jwtToken. The profile, login, entitlement and
 * subscriber observables all map from that one token, so replacing or clearing it updates all of
 * them. A separate flag reports completed in-app purchases.
 */
package fi.hs.android.safe

import com.nimbusds.jwt.SignedJWT
import com.fenravo.android.extensions.isNotNullOrEmpty
import com.fenravo.android.ifRelease
import com.fenravo.android.isNotNull
import com.fenravo.android.orThrowIfDebug
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.UserProfile
import fi.hs.android.safe.model.SessionToken
import fi.hs.android.safe.model.SessionTokenPayload
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.MutableObservableImpl
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

internal class InternalSafe(moshi: Moshi, factory: ObservablePreferenceFactory) : Safe {

  private val sessionTokenAdapter: JsonAdapter<SessionTokenPayload> = moshi.adapter(SessionTokenPayload::class.java)

  /**
   * Null stays null in both directions, so clearing the token clears the stored string, and an
   * unset preference gives no session.
   */
  val sessionTokenObservable: MutableObservable<SessionToken?> =
      factory
          .stringOptPreference("sessionToken")
          .twoWayMap<SessionToken?>(
              { json -> json?.let { createSessionToken(jwtToken = it) } }, { _, value -> value?.jwtToken }
          )

  override val userProfileObservable: Observable<UserProfile?> =
      sessionTokenObservable.map { it?.payload?.userProfile }

  override val userProfile by userProfileObservable

  /**
   * A token whose profile has userName "" gives false here, while isAnonymousUser returns true for
   * it.
   */
  override val isLoggedInObservable =
      sessionTokenObservable.join(userProfileObservable) { token: SessionToken?, profile: UserProfile? ->
        token.isNotNull() && profile.isNotNull() && profile?.userName.isNotNullOrEmpty()
      }

  override val isLoggedIn by isLoggedInObservable

  /**
   * This is also true when there is no profile, so a logged-out state counts as having no
   * entitlements.
   */
  private val hasNoEntitlementsObservable = userProfileObservable.map {
    it?.entitlements.isNullOrEmpty()
  }

  override val hasNoEntitlements by hasNoEntitlementsObservable

  override val isPremiumSubscriberObservable = userProfileObservable.map {
    it?.subscriptionDetails?.isPremiumSubscriber ?: false
  }

  override val isPremiumSubscriber by isPremiumSubscriberObservable

  override val isMiniSubscriberObservable = userProfileObservable.map {
    it?.subscriptionDetails?.isMiniSubscriber ?: false
  }

  override val isMiniSubscriber by isMiniSubscriberObservable

  override val iapPurchaseCompletedObservable: MutableObservableImpl<Boolean> =
      object : MutableObservableImpl<Boolean>() {
        override var value: Boolean = false
          set(value) {
            field = value
            // Observers are notified on every assignment, even when the value is unchanged, so
            // setting true twice notifies them twice.
            notifyChange()
          }
      }

  /**
   * The JWT's payload section is decoded as JSON into SessionTokenPayload and kept together with
   * the original string, and a payload that is JSON null gives null.
   */
  internal fun createSessionToken(jwtToken: String): SessionToken? {
    val parsed = runCatching { SignedJWT.parse(jwtToken) }
    return ifRelease { parsed.getOrNull() }
        .otherwise { parsed.getOrThrow() }
        .let { signedJwt ->
          signedJwt
              ?.payload
              ?.toString()
              ?.let { payloadString ->
                sessionTokenAdapter.fromJson(payloadString)
                    ?.let { payload -> SessionToken(jwtToken = jwtToken, payload = payload) }
              }
        }
        .orThrowIfDebug("Couldn't parse $jwtToken") { null }
  }

  override fun isLoggedInOrIsAnonymousUser(): Boolean {
    // The result depends only on whether a profile exists: a profile either has an empty name,
    // which makes it anonymous, or has a name along with its token, which makes it logged in.
    return isAnonymousUser() || isLoggedIn
  }

  // A profile without a user name belongs to an anonymous user.
  fun isAnonymousUser(): Boolean {
    return userProfile != null && userProfile?.userName.isNullOrEmpty()
  }

  companion object {}
}
