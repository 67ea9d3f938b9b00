/*
 * Keeps one MutableObservable per key in a process-wide map, created from the default lambda on
 * first request. Later calls with the same key return the same observable, so values last only as
 * long as the process.
 */
package com.fenravo.android

import android.content.SharedPreferences
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

/**
 * An [ObservablePreferenceFactory] that stores observables in memory.
 */
object InMemoryPreferenceFactory : ObservablePreferenceFactory {
  private val observables: MutableMap<String, Any> = mutableMapOf()

  override fun booleanPreference(key: String, default: SharedPreferences.() -> Boolean) =
    TODO()

  @Suppress("UNCHECKED_CAST")
  override fun longPreference(key: String, default: SharedPreferences.() -> Long) =
    observables.getOrPut(key) {
      // Evaluated only on the first request for a key; the lambda must not read preferences.
      val defaultValue = default(DummySharedPreferences)
      mutableObservable(defaultValue)
    } as MutableObservable<Long>

  override fun stringOptPreference(key: String, default: SharedPreferences.() -> String?) =
    TODO()
}
