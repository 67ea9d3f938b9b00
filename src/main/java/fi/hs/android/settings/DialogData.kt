/*
 * Pairs a setting value with Context-evaluated label and description texts.
 */
package fi.hs.android.settings

import android.content.Context

data class DialogData<T>(
    val setting: T,
    val label: Context.() -> String,
    val description: Context.() -> String
)
