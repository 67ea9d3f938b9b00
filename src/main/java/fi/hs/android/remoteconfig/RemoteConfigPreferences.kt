/*
 * Records the app version code in a preferences store so callers can tell whether the app version
 * changed since the last record.
 */
package fi.hs.android.remoteconfig

import android.content.Context
import com.fenravo.android.extensions.getAppVersionCode
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

class RemoteConfigPreferences(context: Context) :
    ObservablePreferenceFactory by context.createObservablePreferenceFactory(
        name = "RemoteConfigComponent"
    ) {

    /**
     * The app version code saved by [updateAppVersion].
     */
    private val versionObservable = longPreference(key = "appVersion")
    /**
     * Reads and writes go through versionObservable.
     */
    private var version by versionObservable

    /**
     * Compares the stored code with the running build's code.
     */
    fun hasAppVersionChanged(context: Context): Boolean = version != context.getAppVersionCode()

    fun updateAppVersion(context: Context) {
        // Afterwards, checks on this build return false.
        version = context.getAppVersionCode()
    }

}
