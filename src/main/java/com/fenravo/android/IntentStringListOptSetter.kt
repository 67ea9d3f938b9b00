/*
 * Stores a string list as an Intent extra, copying it into the ArrayList the Intent API takes;
 * null stays null.
 */
package com.fenravo.android

import android.content.Intent

object IntentStringListOptSetter : (Intent, String, List<String>?) -> Unit {
    override fun invoke(intent: Intent, propertyName: String, value: List<String>?) {
        intent.putStringArrayListExtra(propertyName, value?.let { ArrayList(it) })
    }

}
