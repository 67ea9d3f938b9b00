/*
 * Stores an Int Intent extra under the given name, replacing any earlier value.
 */
package com.fenravo.android

import android.content.Intent

object IntentIntSetter : (Intent, String, Int) -> Unit {
    override fun invoke(intent: Intent, propertyName: String, value: Int) {
        intent.putExtra(propertyName, value)
    }
}
