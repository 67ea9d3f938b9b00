/*
 * Wraps an extra getter and throws MandatoryIntentExtraMissing, naming the extra, when the getter
 * yields null.
 */
package com.fenravo.android

import android.content.Intent

class MandatoryExtraGetter(private val getter: (Intent, String) -> Any?) : (Intent, String) -> Any {
  override fun invoke(intent: Intent, name: String) =
    getter(intent, name) ?: throw MandatoryIntentExtraMissing(name)
}
