/*
 * On a bottom-menu reselect, closes the end-side drawer if it is visible, then smooth-scrolls the
 * content fragment to the top; the safe cast makes content that is not a SnapFragment a no-op.
 */
package fi.hs.android.front

import androidx.core.view.GravityCompat
import fi.hs.android.common.fragments.SnapFragment

class FrontActivityBottomMenuReselectListener(
  private val frontActivity: FrontActivity,
) : () -> Unit {
  override fun invoke() {
    with(frontActivity) {
      if (sideMenuView.isDrawerVisible(GravityCompat.END)) {
        sideMenuView.closeDrawer(GravityCompat.END)
      }
      (supportFragmentManager.findFragmentById(R.id.contentLayout) as? SnapFragment)
              ?.smoothScrollToTop()
    }
  }
}
