// Stand-in for the unserved yaol-android library (info.ljungqvist:yaol-android), written from its callers.
package info.ljungqvist.yaol.android.preferences

import android.content.SharedPreferences
import info.ljungqvist.yaol.MutableObservable

/**
 * Makes observables of stored preferences. [default] gives the value of a key that holds none.
 * The kinds a factory does not store throw [UnsupportedOperationException].
 */
interface ObservablePreferenceFactory {
    fun booleanPreference(key: String, default: (SharedPreferences) -> Boolean = { false }): MutableObservable<Boolean>

    fun longPreference(key: String, default: (SharedPreferences) -> Long = { 0L }): MutableObservable<Long>

    fun stringOptPreference(key: String, default: (SharedPreferences) -> String? = { null }): MutableObservable<String?>

    fun intPreference(key: String, default: (SharedPreferences) -> Int = { 0 }): MutableObservable<Int> =
        throw UnsupportedOperationException("intPreference")

    fun stringPreference(key: String, default: (SharedPreferences) -> String = { "" }): MutableObservable<String> =
        throw UnsupportedOperationException("stringPreference")

    fun stringSetPreference(
        key: String,
        default: (SharedPreferences) -> Set<String> = { emptySet() }
    ): MutableObservable<Set<String>> = throw UnsupportedOperationException("stringSetPreference")
}
