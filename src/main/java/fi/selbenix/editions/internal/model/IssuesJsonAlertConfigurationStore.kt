/*
 * Saves one AlertConfiguration as Gson JSON under a fixed SharedPreferences key and restores it by
 * parsing that JSON back; a missing key reads as null.
 */
package fi.selbenix.editions.internal.model

import android.content.SharedPreferences

import com.google.gson.Gson

internal class IssuesJsonAlertConfigurationStore(
    private val sharedPreferences: SharedPreferences,
) {
    fun getAlertConfiguration(): AlertConfiguration? {
        val state =
            sharedPreferences.getString(LAST_ISSUES_JSON_CONFIGURATION_KEY, null)
                ?: return null
        val gson = Gson()
        return gson.fromJson(state, AlertConfiguration::class.java)
    }

    fun setAlertConfiguration(alertConfiguration: AlertConfiguration?) {
        val gson = Gson()
        // Null is serialized to JSON null and stored rather than removed; parsing that text back
        // yields null.
        val encodedAlertConfiguration = gson.toJson(alertConfiguration)
        sharedPreferences.edit().putString(LAST_ISSUES_JSON_CONFIGURATION_KEY, encodedAlertConfiguration).apply()
    }

    private companion object {
        const val LAST_ISSUES_JSON_CONFIGURATION_KEY = "lastIssuesJsonAlertKey"
    }
}
