/*
 * Calls the Intent getter with the name and stored default, returning its result unchanged, null
 * included.
 */
package com.fenravo.android

import android.content.Intent

class PrimitiveExtraGetter(private val getter: Intent.(String, Any?) -> Any?, private val defaultValue: Any?)
  : (Intent, String) -> Any? {
  override fun invoke(intent: Intent, name: String) = intent.getter(name, defaultValue)
}
