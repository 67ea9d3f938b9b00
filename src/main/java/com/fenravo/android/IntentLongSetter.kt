/*
 * Stores a Long Intent extra under the given name, replacing any earlier value.
 */
package com.fenravo.android

import android.content.Intent

object IntentLongSetter : (Intent, String, Long) -> Unit {
    override fun invoke(intent: Intent, propertyName: String, value: Long) {
        intent.putExtra(propertyName, value)
    }
}
