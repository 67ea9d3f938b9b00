/*
 * A SharedPreferences object whose every method throws NotImplementedError.
 * InMemoryPreferenceFactory passes it as the receiver of a default lambda, so a default that reads
 * a stored value, opens an editor or registers a listener fails at once.
 */
package com.fenravo.android

import android.content.SharedPreferences

object DummySharedPreferences : SharedPreferences {
  /**
   * With a throw as the expression body, the inferred return type is Nothing, which is a valid
   * override of any declared return type.
   */
  override fun contains(key: String?) = throw NotImplementedError()
  override fun getAll(): MutableMap<String, *> = throw NotImplementedError()
  override fun getFloat(key: String?, defValue: Float) = throw NotImplementedError()
  override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
    throw NotImplementedError()

  override fun getStringSet(key: String?, defValues: MutableSet<String>?) = throw NotImplementedError()
  override fun getInt(key: String?, defValue: Int) = throw NotImplementedError()
  override fun getLong(key: String?, defValue: Long) = throw NotImplementedError()
  override fun edit(): SharedPreferences.Editor = throw NotImplementedError()
  override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
    throw NotImplementedError()

  override fun getBoolean(key: String?, defValue: Boolean) = throw NotImplementedError()
  override fun getString(key: String?, defValue: String?) = throw NotImplementedError()
}
