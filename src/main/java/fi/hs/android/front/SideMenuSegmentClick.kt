/*
 * Handles a side menu segment click by switching the activity to that page.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class SideMenuSegmentClick(private val activity: FrontActivity) : (RemoteConfig.Page) -> Unit {
    override fun invoke(page: RemoteConfig.Page) = activity.switchFragment(page)
}
