package fi.hs.android.common.api.auth

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

/**
 * The signed-in user's session and profile.
 */
interface Safe {

    val userProfileObservable: Observable<UserProfile?>
    val userProfile: UserProfile?

    val isLoggedInObservable: Observable<Boolean>
    val isLoggedIn: Boolean

    val hasNoEntitlements: Boolean

    val isPremiumSubscriberObservable: Observable<Boolean>
    val isPremiumSubscriber: Boolean

    val isMiniSubscriberObservable: Observable<Boolean>
    val isMiniSubscriber: Boolean

    /**
     * Set to true once an in-app purchase has been attached to the user.
     */
    val iapPurchaseCompletedObservable: MutableObservable<Boolean>

    fun isLoggedInOrIsAnonymousUser(): Boolean
}
