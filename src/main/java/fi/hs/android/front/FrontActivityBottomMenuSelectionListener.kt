/*
 * Handles bottom-menu taps: an index inside pages switches the fragment, and an index at or past
 * pages.size toggles the end-side drawer.
 */
package fi.hs.android.front

import android.view.View
import androidx.core.view.GravityCompat
import fi.hs.android.common.api.analytics.EventType

class FrontActivityBottomMenuSelectionListener(
  private val frontActivity: FrontActivity,
) : (View, Int) -> Unit {
  override fun invoke(view: View, i: Int) {
    with(frontActivity) {
  val menu = bottomMenu.pages

  if (sideMenuView.isDrawerVisible(GravityCompat.END)) {
    sideMenuView.closeDrawer(GravityCompat.END)
  } else if (i >= menu.size) {
    sideMenuView.openDrawer(GravityCompat.END)
    view.isActivated = true
    analytics.sendSectionView(this, "Navigointivalikko", EventType.Appear)
  }

  if (i in menu.indices) {
    val page = menu[i]
    switchFragment(page)
  }
    }
  }
}
