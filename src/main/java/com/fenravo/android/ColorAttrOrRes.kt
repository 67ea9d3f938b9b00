/*
 * Common type for colors that are resolved from a Context by get.
 */
package com.fenravo.android

import android.content.Context

sealed class ColorAttrOrRes {
  abstract fun get(context: Context): Int
}
