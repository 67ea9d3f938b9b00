/*
 * Dispatches one click handler to one of four actions, picked by a numeric id that each public
 * constructor fixes along with its untyped target. onClick casts the target back to that
 * constructor's type, so each branch only ever sees the type it expects. Ids outside 0..3 cannot
 * arise because the primary constructor is private.
 */
package fi.hs.android.front

import android.view.View
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.onboarding.fragments.OnboardingLocationFragment
import info.ljungqvist.yaol.MutableObservable
import fi.hs.android.common.webview.openLinkInWebActivity

class FrontActivityNotificationsClickListener private constructor(
  private val classId: Int,
  private val target: Any
) : View.OnClickListener {
  constructor(fragment: OnboardingLocationFragment) : this(0, fragment)
  constructor(activity: FrontActivity) : this(1, activity)
  constructor(observable: MutableObservable<IssuesArchiveTab>) : this(2, observable)
  constructor(activity: AbstractArticleActivity<*>) : this(3, activity)

  override fun onClick(view: View) {
    when (this.classId) {
       0 -> {
            val locationFragment = this.target as OnboardingLocationFragment
            // The URL is read from remote config on every click, so a config update applies to
            // later clicks; the analytics event is sent after the page is opened.
            view.context.openLinkInWebActivity(locationFragment.remoteConfigComponent.value.onboarding.locationPermissionInfoUrl)
            locationFragment.analytics.sendEvent("permissions", "more-info", "location")
          }
       1 ->  {val activity = this.target as FrontActivity
            activity.startActivity(activity.componentProvider.createNotificationsActivityIntent(activity))
       }
       2 ->  {val observable = this.target as MutableObservable<IssuesArchiveTab>
          observable.value = IssuesArchiveTab.LOADED
       }
       3 -> {(this.target as AbstractArticleActivity<*>)
           .onBackPressed()
       }
    }
  }
}
