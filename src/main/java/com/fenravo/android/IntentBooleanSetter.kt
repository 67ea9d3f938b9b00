/*
 * Stores a Boolean Intent extra under the given name, replacing any earlier value.
 */
package com.fenravo.android

import android.content.Intent

object IntentBooleanSetter : (Intent, String, Boolean) -> Unit {
    override fun invoke(intent: Intent, propertyName: String, value: Boolean) {
        intent.putExtra(propertyName, value)
    }
}
