package fi.hs.android.front

class SideMenuSettingsClick(private val receiver: FrontActivity) : () -> Unit {
    override fun invoke() {
        // Unlike the login click, this leaves the side menu drawer open.
        receiver.switchFragment(FAKE_PAGE_SETTINGS)
    }
}
