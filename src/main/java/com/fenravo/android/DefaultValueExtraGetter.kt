package com.fenravo.android

import android.content.Intent

/**
 * Falls back to the default value when the getter yields null.
 */
class DefaultValueExtraGetter(private val getter: Intent.(String, Any?) -> Any?, private val defaultValue: Any?)
  : (Intent, String) -> Any? {
  /**
   * defaultValue is used twice: it is passed to getter and substituted for any null result.
   */
  override fun invoke(intent: Intent, name: String) = intent.getter(name, defaultValue) ?: defaultValue
}
