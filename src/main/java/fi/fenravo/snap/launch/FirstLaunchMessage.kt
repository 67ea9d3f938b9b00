package fi.fenravo.snap.launch

import fi.hs.android.common.api.settings.Settings

/**
 * The first launch time is read from settings each time this is invoked.
 */
class FirstLaunchMessage(
    private val thisRun: Settings
) : () -> Any {
    override fun invoke() = "Time of first Launch: ${thisRun.timeOfFirstLaunch}"
}
