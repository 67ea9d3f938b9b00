/*
 * Routes one click handler to one of five actions, chosen by which public constructor built it.
 * Each constructor stores a fixed numeric id with its argument as an untyped target. onClick
 * switches on that id and casts the target back to the type that constructor accepted, so the id
 * and the type always match. The target is held for as long as the listener lives.
 */
package fi.hs.android.front

import android.view.View
import fi.hs.android.article.AbstractArticleToolbarActivity
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.onboarding.fragments.OnboardingLoginFragment
import fi.hs.android.search.SearchDataDelegateData
import info.ljungqvist.yaol.MutableObservable

class FrontActivityArchiveClickListener private constructor(
  private val classId: Int,
  private val target: Any
) : View.OnClickListener {
  constructor(data: SearchDataDelegateData) : this(0, data)
  constructor(activity: FrontActivity) : this(1, activity)
  constructor(observable: MutableObservable<IssuesArchiveTab>) : this(2, observable)
  /**
   * The login fragment gets id 4 and the toolbar activity gets id 3. Branches are keyed by these
   * ids, not by declaration order.
   */
  constructor(fragment: OnboardingLoginFragment) : this(4, fragment)
  constructor(activity: AbstractArticleToolbarActivity<*>) : this(3, activity)

  override fun onClick(view: View) {
    when (this.classId) {
       0 -> {
            val data = this.target as SearchDataDelegateData
            data.listener.invoke(data.text)
          }
          1 -> {
            val activity = this.target as FrontActivity
            activity.startActivity(activity.componentProvider.createIssuesArchiveActivityIntent(activity, IssuesArchiveTab.ALL, null))
          }
          2 -> {
            val observable = this.target as MutableObservable<IssuesArchiveTab>
              observable.value = IssuesArchiveTab.FILTERED
          }
         3 -> {(this.target as AbstractArticleToolbarActivity<*>)
          .openShare()
         }
          4 -> {val fragment = this.target as OnboardingLoginFragment
              fragment.safeLoginManager.openLogin(view.context, SafeViewType.DirectLogin)
              fragment.analytics.sendEvent(
                  "Paywall-fue",
                  "log-in",
                  "ok"
              )
            }
    }
  }
}
