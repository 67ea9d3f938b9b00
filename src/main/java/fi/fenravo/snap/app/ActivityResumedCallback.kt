/*
 * Checks that the value is an Activity, then tells cdpProvider an activity resumed.
 */
package fi.fenravo.snap.app

import android.app.Activity

class ActivityResumedCallback(
    private val application: SnapApplication,
) : (Any?) -> Any? {
    override fun invoke(value: Any?) {
        value as Activity
        application.cdpProvider.activityResumed()
    }
}
