/*
 * Reads a Boolean Intent extra by name, returning the default when it is absent.
 */
package com.fenravo.android

import android.content.Intent

object IntentBooleanGetter : (Intent, String, Boolean) -> Boolean {
    override fun invoke(intent: Intent, propertyName: String, default: Boolean): Boolean =
        intent.getBooleanExtra(propertyName, default)
}
