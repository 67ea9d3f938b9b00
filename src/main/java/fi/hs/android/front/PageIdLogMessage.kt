/*
 * Builds a log line pairing a page's id with the fragment handler's current tag.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class PageIdLogMessage(
    private val activity: FrontActivity
) : (RemoteConfig.Page) -> String {
    override fun invoke(page: RemoteConfig.Page): String =
        "initMenuAndContent page.id: ${page.id} currentTag: ${activity.fragmentHandler.currentTag}"
}
