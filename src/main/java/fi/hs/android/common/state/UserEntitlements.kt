/*
 * Derives what the signed-in user may access from the profile Safe holds, both as one-off checks
 * and as observables that follow profile changes. Feature checks test the profile's
 * subscribed-feature set, and a missing profile counts as no features. Paywall checks combine the
 * article's flags, the hide-paywall setting and the profile's article permissions for the brand
 * fixed at construction.
 */
package fi.hs.android.common.state

import android.content.Context
import com.fenravo.android.isNull
import fi.hs.android.common.R
import com.fenravo.android.weakDelegate
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SubscribedFeature
import fi.hs.android.common.api.model.ArticleBase
import fi.hs.android.common.api.settings.Settings
import fi.fenravo.kit.sanomakit_analytics_base.events.UserInfoParameter
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class UserEntitlements(
  private val safe: Safe,
  private val settings: Settings,
  private val brand: String
) {

  /**
   * A null profile maps to an empty set, so every feature observable derived from this one then
   * emits false.
   */
  private val subscribedFeaturesObservable: Observable<Set<SubscribedFeature>> by weakDelegate {
    safe.userProfileObservable
      .map {
        it?.subscribedFeatures.orEmpty()
      }
  }

  val canAccessLibraryObservable: Observable<Boolean> by weakDelegate {
    canAccessObservable(SubscribedFeature.LIBRARY)
  }
  val canAccessWeeklyBookObservable: Observable<Boolean> by weakDelegate {
    canAccessObservable(SubscribedFeature.WEEKLY_BOOK)
  }
  val canAccessEditionObservable: Observable<Boolean> by weakDelegate {
    canAccessObservable(SubscribedFeature.EDITION)
  }
  val canAccessPremiumArticleObservable: Observable<Boolean> by weakDelegate {
    canAccessObservable(SubscribedFeature.PREMIUM_ARTICLE)
  }

  fun canAccess(feature: SubscribedFeature): Boolean {
    return safe.userProfile?.subscribedFeatures.orEmpty().contains(feature)
  }

  fun canAccessObservable(feature: SubscribedFeature): Observable<Boolean> =
    subscribedFeaturesObservable
      .map { it.contains(feature) }

  /**
   * legacyAdSubscriptionInfo is used as an index into UserInfoParameter.values(); an index outside
   * that array, or a missing profile or details, gives NOT_LOGGED_IN.
   */
  val subscriptionInfo: UserInfoParameter get() =
    safe.userProfile?.subscriptionDetails?.legacyAdSubscriptionInfo?.let {
      UserInfoParameter.values().getOrNull(it)
    } ?: UserInfoParameter.NOT_LOGGED_IN

  /**
   * With no profile, or no permissions under brand, the permission set is empty, so an article
   * with showPaywall set and a paidType that isn't isNull shows the wall unless the settings hide
   * it.
   */
  fun shouldShowHardPaywall(articleBase: ArticleBase): Boolean =
    articleBase.showPaywall
      && !articleBase.paidType.isNull
      && !settings.hidePaywall
      && articleBase.paidType !in safe.userProfile?.articlePermissions.orEmpty()[brand].orEmpty()

  /**
   * An article that fails the first check gets a constant false that never updates; otherwise the
   * value follows the hide-paywall setting and, while that is off, the user profile.
   */
  fun shouldShowHardPaywallObservable(articleBase: ArticleBase): Observable<Boolean> =
    if (!articleBase.showPaywall || articleBase.paidType.isNull) {
      ImmutableObservable(false)
    } else {
      settings.hidePaywallObservable
        .flatMap { hidePaywall ->
          if (hidePaywall) {
            ImmutableObservable(false)
          } else {
            safe.userProfileObservable.map {
              articleBase.paidType !in it?.articlePermissions.orEmpty()[brand].orEmpty()
            }
          }
        }
    }

  companion object {
    /**
     * Entitlements of the site whose brand the context's resources name.
     */
    operator fun invoke(safe: Safe, settings: Settings, context: Context): UserEntitlements =
      UserEntitlements(safe, settings, context.getString(R.string.site_brand))
  }
}
