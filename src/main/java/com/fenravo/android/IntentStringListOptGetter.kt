/*
 * Reads a string-list Intent extra by name, giving null when it is absent.
 */
package com.fenravo.android

import android.content.Intent

object IntentStringListOptGetter : (Intent, String?) -> ArrayList<String>? {
    override fun invoke(intent: Intent, propertyName: String?) =
        intent.getStringArrayListExtra(propertyName)
}
