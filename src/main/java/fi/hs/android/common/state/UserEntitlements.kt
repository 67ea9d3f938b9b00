package fi.hs.android.common.state

import com.fenravo.android.isNull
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

  private val subscribedFeaturesObservable: Observable<Set<SubscribedFeature>> by weakDelegate {
    safe.getUserProfileObservable()
      .map {
        // A signed-out user gets an empty set, so every feature check is false.
        it?.getSubscribedFeatures().orEmpty()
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
    return safe.getUserProfile()?.getSubscribedFeatures().orEmpty().contains(feature)
  }

  fun canAccessObservable(feature: SubscribedFeature): Observable<Boolean> =
    subscribedFeaturesObservable
      .map { it.contains(feature) }

  fun getSubscriptionInfo(): UserInfoParameter =
    safe.getUserProfile()?.getSubscriptionDetails()?.getLegacyAdSubscriptionInfo()?.let {
      // The advertising value is used as an index into UserInfoParameter's declared order; an
      // out-of-range index or a missing profile yields NOT_LOGGED_IN.
      UserInfoParameter.values().getOrNull(it)
    } ?: UserInfoParameter.NOT_LOGGED_IN

  fun shouldShowHardPaywall(articleBase: ArticleBase): Boolean =
    articleBase.getShowPaywall()
      && !articleBase.getPaidType().isNull()
      && !settings.getHidePaywall()
      && articleBase.getPaidType() !in safe.getUserProfile()?.getArticlePermissions().orEmpty()[brand].orEmpty()

  fun shouldShowHardPaywallObservable(articleBase: ArticleBase): Observable<Boolean> =
    if (!articleBase.getShowPaywall() || articleBase.getPaidType().isNull()) {
      ImmutableObservable(false)
    } else {
      settings.getHidePaywallObservable()
        .flatMap { hidePaywall ->
          if (hidePaywall) {
            ImmutableObservable(false)
          } else {
            safe.getUserProfileObservable().map {
              articleBase.getPaidType() !in it?.getArticlePermissions().orEmpty()[brand].orEmpty()
            }
          }
        }
    }

  companion object
}
