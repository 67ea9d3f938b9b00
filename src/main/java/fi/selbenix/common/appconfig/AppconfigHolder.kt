/*
 * Holds one app-wide parsed Appconfig and its raw JSON, backed by default SharedPreferences.
 * configure loads any stored JSON once, and setAppConfig saves and replaces it. Both pass through
 * one parse step that sets the appconfig property and pushes successful parses to the listener
 * subject. Calls made before configure only log a warning.
 */
package fi.selbenix.common.appconfig

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import fi.selbenix.common.Log
import fi.selbenix.common.rx.CurrentValueObservable
import fi.selbenix.rxjava.subjects.BehaviorSubject

/**
 * Parses and holds the appconfig received from the appconfig endpoint.
 */
object AppconfigHolder {
    /**
     * Null until configure runs; a non-null value is what blocks a second configure and what lets
     * setAppConfig save.
     */
    private var preferences: SharedPreferences? = null
    private val gson: Gson = GsonProvider.defaultGson

    private val appconfigListenerSubject = BehaviorSubject.create<Appconfig>()

    /**
     * Returns the parsed appconfig.
     */
    var appconfig: Appconfig? = null
        private set

    /**
     * Returns the raw appconfig JSON string, if it exists.
     */
    var appconfigJsonString: String? = null
        private set

    /**
     * Configure the holder with a context.
     *
     * @param context Context
     */
    fun configure(context: Context) {
        preferences?.let {
            Log.warn({ "Class already configured." })
            return
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        appconfigJsonString = preferences?.getString("almatalentkirjatappconfig", null)
        setAppconfigAndUpdateListener(appconfigJsonString)
    }

    val appconfigListener: CurrentValueObservable<Appconfig> =
        CurrentValueObservable(appconfigListenerSubject)

    /**
     * Set the appconfig JSON string.
     *
     * @param json JSON string
     */
    fun setAppConfig(json: String) {
        // Without preferences, the JSON is neither saved nor parsed; it is dropped after the
        // warning.
        preferences?.let { preferences ->
            preferences.edit().putString("almatalentkirjatappconfig", json).apply()

            appconfigJsonString = json
            setAppconfigAndUpdateListener(json)
        } ?: Log.warn({ "Class not configured." })
    }

    /**
     * Null input gives null from Gson, and any parse exception is logged and turned into null.
     */
    private fun parseAppconfig(appconfigJson: String?): Appconfig? {
        return try {
            gson.fromJson(appconfigJson, Appconfig::class.java)
        } catch (exception: Exception) {
            Log.error(exception)
            null
        }
    }

    private fun setAppconfigAndUpdateListener(appconfigJson: String?) {
        // The property is overwritten even with null, but the subject only receives successful
        // parses, so subscribers keep the last valid config when new JSON is broken.
        appconfig = parseAppconfig(appconfigJson)

        appconfig?.let { appconfigListenerSubject.onNext(it) }
    }
}
