/*
 * Shows the direct-login order options through the activity's login manager, then closes the side
 * menu drawers.
 */
package fi.hs.android.front

import fi.hs.android.common.api.auth.SafeViewType

class SideMenuLoginClick(private val activity: FrontActivity) : () -> Unit {
    override fun invoke() {
        activity.safeLoginManager.showOrderOptions(
            activity,
            1335,
            SafeViewType.DirectLogin)
        activity.sideMenuView.closeDrawers()
    }
}
