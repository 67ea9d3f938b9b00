package fi.hs.android.front

import fi.hs.android.common.api.auth.SafeViewType

/**
 * Login options are requested first, then the side menu drawer is closed.
 */
class SideMenuLoginClick(private val receiver: FrontActivity) : () -> Unit {
    override fun invoke() {
        receiver.safeLoginManager.showOrderOptions(
            receiver,
            1335,
            SafeViewType.DirectLogin)
        receiver.sideMenuView.closeDrawers()
    }
}
