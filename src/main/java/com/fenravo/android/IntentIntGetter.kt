/*
 * Reads an Int Intent extra by name, falling back to the default when absent.
 */
package com.fenravo.android

import android.content.Intent

object IntentIntGetter : (Intent, String?, Int) -> Int {
    override fun invoke(intent: Intent, propertyName: String?, default: Int): Int =
        intent.getIntExtra(propertyName, default)
}
