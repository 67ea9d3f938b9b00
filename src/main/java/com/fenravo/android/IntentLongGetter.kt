/*
 * Reads a Long Intent extra by name, falling back to the default when absent.
 */
package com.fenravo.android

import android.content.Intent

object IntentLongGetter : (Intent, String?, Long) -> Long {
    override fun invoke(intent: Intent, propertyName: String?, default: Long): Long =
        intent.getLongExtra(propertyName, default)
}
