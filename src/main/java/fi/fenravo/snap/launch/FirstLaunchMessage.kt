/*
 * Builds the first-launch-time message only when invoked, reading settings on each call.
 */
package fi.fenravo.snap.launch

import fi.hs.android.common.api.settings.Settings

class FirstLaunchMessage(
    private val settings: Settings
) : () -> Any {
    override fun invoke() = "Time of first Launch: ${settings.timeOfFirstLaunch}"
}
