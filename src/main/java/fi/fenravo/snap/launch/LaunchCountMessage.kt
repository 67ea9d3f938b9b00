/*
 * Builds the launch-count message from settings each time it is invoked.
 */
package fi.fenravo.snap.launch

import fi.hs.android.common.api.settings.Settings

class LaunchCountMessage(
    private val settings: Settings
) : () -> Any {
    override fun invoke() = "Launch count: ${settings.launchCount}"
}
