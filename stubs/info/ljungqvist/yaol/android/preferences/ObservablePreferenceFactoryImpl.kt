// Stand-in for the unserved yaol-android library (info.ljungqvist:yaol-android), written from its callers.
package info.ljungqvist.yaol.android.preferences

import android.content.Context
import android.content.SharedPreferences
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.MutableObservableImpl

/** Preferences stored in the SharedPreferences file [name]. */
class ObservablePreferenceFactoryImpl(context: Context?, name: String) : ObservablePreferenceFactory {
    private val preferences = context!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun booleanPreference(key: String, default: (SharedPreferences) -> Boolean): MutableObservable<Boolean> =
        Preference(preferences, key, default, { getBoolean(key, false) }) { putBoolean(key, it) }

    override fun intPreference(key: String, default: (SharedPreferences) -> Int): MutableObservable<Int> =
        Preference(preferences, key, default, { getInt(key, 0) }) { putInt(key, it) }

    override fun longPreference(key: String, default: (SharedPreferences) -> Long): MutableObservable<Long> =
        Preference(preferences, key, default, { getLong(key, 0L) }) { putLong(key, it) }

    override fun stringPreference(key: String, default: (SharedPreferences) -> String): MutableObservable<String> =
        Preference(preferences, key, default, { getString(key, null) ?: default(this) }) { putString(key, it) }

    override fun stringOptPreference(key: String, default: (SharedPreferences) -> String?): MutableObservable<String?> =
        Preference(preferences, key, default, { getString(key, null) }) {
            if (it == null) remove(key) else putString(key, it)
        }

    override fun stringSetPreference(
        key: String,
        default: (SharedPreferences) -> Set<String>
    ): MutableObservable<Set<String>> =
        Preference(preferences, key, default, { getStringSet(key, null)?.toSet() ?: default(this) }) { putStringSet(key, it) }
}

/**
 * The value stored under [key]. A key that holds nothing is given [default]'s value, which is then
 * stored. Changes made to the key elsewhere are passed on too.
 */
private class Preference<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: (SharedPreferences) -> T,
    private val read: SharedPreferences.() -> T,
    private val write: SharedPreferences.Editor.(T) -> Unit
) : MutableObservableImpl<T>() {
    private var current: T = if (preferences.contains(key)) preferences.read() else default(preferences).also(::store)

    // SharedPreferences holds its listeners weakly, so this one is kept here.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
        if ((changed == null || changed == key) &&
            hold(if (preferences.contains(key)) preferences.read() else default(preferences))
        ) notifyChange()
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override var value: T
        get() = synchronized(this) { current }
        set(value) {
            if (hold(value)) {
                store(value)
                notifyChange()
            }
        }

    /** Holds [value]; true when it differs from the one held before. */
    private fun hold(value: T): Boolean = synchronized(this) { (current != value).also { current = value } }

    private fun store(value: T) = preferences.edit().apply { write(value) }.apply()
}
