/*
 * Gives an optional string for a Context, either read from a resource id or returned as given; a
 * null id gives null.
 */
package com.fenravo.android

import android.content.Context

sealed class StringDelegate {
    abstract fun value(context: Context): kotlin.String?

    class Res(val res: Int?) : StringDelegate() {
        override fun value(context: Context): kotlin.String? = res?.let { context.getString(it) }
    }

    class String(val str: kotlin.String) : StringDelegate() {
        override fun value(context: Context): kotlin.String? = str
    }
}
