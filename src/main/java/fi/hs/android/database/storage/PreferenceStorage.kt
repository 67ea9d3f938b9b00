/*
 * Stores strings in a private SharedPreferences file with the given name. Reads call the callback
 * immediately on the caller's thread. Writes use apply(), which updates the in-memory values at
 * once and saves them to disk in the background.
 */
package fi.hs.android.database.storage

import android.content.Context
import android.content.SharedPreferences

class PreferenceStorage (
  context: Context,
  name: String
) : Storage<String> {
  private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
  override fun get(id: String, function: (String?) -> Unit) {
    // The callback receives null when the key is absent.
    preferences.getString(id, null).also(function)
  }

  override fun remove(id: String) {
    preferences.edit().remove(id).apply()
  }

  override fun removeAll() {
    preferences.edit().clear().apply()
  }

  override fun set(id: String, data: String) {
    preferences.edit().putString(id, data).apply()
  }
}
