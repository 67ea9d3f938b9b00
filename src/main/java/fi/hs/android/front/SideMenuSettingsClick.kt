/*
 * Makes the activity switch to FAKE_PAGE_SETTINGS when invoked.
 */
package fi.hs.android.front

class SideMenuSettingsClick(private val activity: FrontActivity) : () -> Unit {
    override fun invoke() {
        activity.switchFragment(FAKE_PAGE_SETTINGS)
    }
}
