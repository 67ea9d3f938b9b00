/*
 * Returns a new inflater from cloneInContext bound to context.withTheme(theme), leaving the
 * receiver inflater unchanged.
 */
package com.fenravo.android.extensions

import android.view.LayoutInflater
import androidx.annotation.StyleRes

fun LayoutInflater.withTheme(@StyleRes theme: Int): LayoutInflater {
    return cloneInContext(context.withTheme(theme))
}
