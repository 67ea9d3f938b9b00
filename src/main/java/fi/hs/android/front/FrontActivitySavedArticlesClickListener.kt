/*
 * One click listener serves four unrelated targets, and each constructor stores a tag together
 * with its target. onClick casts the target back by that tag and runs its action. Tag 0 logs the
 * click and opens a FrontActivity page, and tag 1 sets the archive tab observable to ALL. Tag 2
 * requests location permission, and tag 3 seeks the player to live.
 */
package fi.hs.android.front

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.onboarding.fragments.OnboardingLocationFragment
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment
import info.ljungqvist.yaol.MutableObservable

class FrontActivitySavedArticlesClickListener private constructor(
  private val classId: Int,
  private val target: Any
) : View.OnClickListener {
  /**
   * Only these constructors set the tag, so each cast in onClick matches the stored target's type.
   */
  constructor(activity: FrontActivity) : this(0, activity)
  constructor(observable: MutableObservable<IssuesArchiveTab>) : this(1, observable)
  constructor(fragment: OnboardingLocationFragment) : this(2, fragment)
  constructor(fragment: PlayerControlsFragment) : this(3, fragment)

  override fun onClick(view: View) {
    when (this.classId) {
       0 -> {
         val activity = this.target as FrontActivity
          activity.analytics.sendEvent("ui-action", "click", "saved_articles_icon")
            // Only the first saved-articles feed page is used; with none configured, the click
            // just logs the event.
            val savedArticlesPages = activity.remoteConfig.pages.feedPages(RemoteConfig.Page.FeedType.SAVED_ARTICLES)
            val page = savedArticlesPages.firstOrNull()
            if (page != null) {
              activity.switchFragment(page)
            }

          }
      1 -> {
        val observable = this.target as MutableObservable<IssuesArchiveTab>
        observable.value = IssuesArchiveTab.ALL
        }
       2 ->  {val fragment = this.target as OnboardingLocationFragment
              // The empty callback ignores the permission result, so making the request is the
              // whole action.
              fragment.locationPermission.request { _, _ -> }
       }
      3 -> {
        val fragment = this.target as PlayerControlsFragment
            // Reads the current player value at click time.
            fragment.viewModel.player.value.seekToLive()
          }
    }
  }
}
