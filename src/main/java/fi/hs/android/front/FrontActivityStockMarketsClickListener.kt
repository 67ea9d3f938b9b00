/*
 * Routes one click handler to one of five actions, selected by a numeric id that each public
 * constructor fixes together with its untyped target. onClick casts the target back to that
 * constructor's type. The branches share no state, and each one reads what it needs from its
 * target when the click happens.
 */
package fi.hs.android.front

import android.content.Intent
import android.view.View
import com.zallavex.spns.client.android.SPNSInboxMessageActivity
import fi.hs.android.article.AbstractArticleToolbarActivity
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import fi.hs.android.onboarding.fragments.OnboardingLoginFragment
import fi.hs.android.search.SearchDataDelegateData

class FrontActivityStockMarketsClickListener private constructor(
  private val classId: Int,
  private val target: Any
) : View.OnClickListener {
  constructor(data: SearchDataDelegateData) : this(0, data)
  constructor(activity: FrontActivity) : this(1, activity)
  constructor(fragment: OnboardingLoginFragment) : this(2, fragment)
  constructor(activity: AbstractArticleToolbarActivity<*>) : this(3, activity)
  constructor(activity: SPNSInboxMessageActivity) : this(4, activity)

  override fun onClick(view: View) {
    when (this.classId) {
       0 -> {
            val data = this.target as SearchDataDelegateData
            data.listener.invoke(data.text)
          }
            1 -> {
              val activity = this.target as FrontActivity
              // If the widget page or its URL is null, the click returns without starting
              // anything.
              val url = activity.remoteConfig.stockMarketsWidget.page?.url?.let { activity.urlUtils.getUrl(it) }?.toUri() ?: return
              activity.startActivity(Intent(Intent.ACTION_VIEW, url))
            }
            2 -> {
              val fragment = this.target as OnboardingLoginFragment
              // activity is null when the fragment is detached; the purchase flow is then
              // skipped, but the event below is still sent.
              fragment.activity?.let {
                // The product id, the component provider and the analytics are all taken from the
                // fragment when the click happens.
                InAppPurchaseUtils.startInAppPurchaseProcess(it,
                        fragment.remoteConfigComponent.value.iapProductIdDigiMonthly.productId,
                        fragment.componentProvider, fragment.analytics
                )
              }
              fragment.analytics.sendEvent(
                "Paywall-fue", "see-options", "ok")
            }
            3 -> {
                 val activity = this.target as AbstractArticleToolbarActivity<*>
                // Logged-in users toggle the article's saved state directly, while other users get
                // the login dialog and nothing is saved.
                if (activity.safe.isLoggedIn) {
                  activity.savedArticlesService.toggle(activity.itemId.value, null)
                } else {
                  activity.dialogProvider.loginDialog(view.context)
                }
              }
            4 -> {
                 (this.target as SPNSInboxMessageActivity).onBackPressed()
            }

    }
  }
  }
