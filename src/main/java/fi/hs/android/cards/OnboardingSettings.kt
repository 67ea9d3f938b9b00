/*
 * Stores, for each menu page, the time its onboarding page was closed as an optional timestamp in
 * a preference file named after the app package. The preference key is built from the menu page
 * id, so each page keeps its own entry. The companion helpers work without an instance: one builds
 * that key, the other reads the installed app's version code.
 */
package fi.hs.android.cards

import android.content.Context
import android.content.pm.PackageManager
import com.fenravo.android.extensions.timestampOptPreference
import com.fenravo.android.time.Timestamp
import fi.hs.android.news.PackageInfoCompat
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import mu.KotlinLogging


class OnboardingSettings(context: Context, menuPageId: String) {
    /**
     * The file name is the package name plus "_preferences", the same name Android gives the app's
     * default shared preferences.
     */
    private val observablePreferenceFactory = context.createObservablePreferenceFactory("${context.packageName}_preferences")

    /**
     * Reads and writes go through the preference delegate. Because the key includes menuPageId,
     * page "x" uses fi.hs.android.onboarding.x.closed and does not share a value with other pages.
     */
    var pageClosedTime: Timestamp.AbsoluteTime? by observablePreferenceFactory.timestampOptPreference(
        getPageClosedSettingName(menuPageId)
    )

    companion object {
        fun getPageClosedSettingName(menuPageId: String): String {
            val result = "fi.hs.android.onboarding.$menuPageId.closed"
            logger.debug { "getPageClosedSettingName $result" }
            return result
        }

        fun getAppVersion(context: Context): String {
            try {
                // If the package lookup throws NameNotFoundException, the error is logged and a
                // fixed fallback string is returned, so callers always get a String.
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val version = PackageInfoCompat.getVersionCodeCompat(pInfo)
                logger.debug { "version: $version" }
                return version.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                logger.error("Could not read package info", e)
                return "000000"
            }
        }
    }
}
