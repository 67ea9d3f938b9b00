/*
 * Turns the remote config into a factory for the bottom navigation "show more" item.
 */
package fi.hs.android.front

import fi.hs.android.bottomnavigation.BottomNavigationView
import fi.hs.android.common.api.config.RemoteConfig

class ShowMoreItemMapper(
    private val activity: FrontActivity
) : (RemoteConfig) -> ((() -> BottomNavigationView.Item)) {
    /**
     * The item is built only when the returned lambda is called, so each call makes a fresh one; a
     * missing "menu" icon gives an empty inactive icon and a null active icon.
     */
    override fun invoke(config: RemoteConfig): (() -> BottomNavigationView.Item) = {
        val icon = config.icons["menu"]
        val inactive = icon?.inactive ?: ""
        val active = icon?.active
        val label = activity.getString(R.string.front_menu_show_more_button_label)
        BottomNavigationView.Item(label, inactive, active, false)
    }
}
