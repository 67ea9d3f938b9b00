/*
 * Lets an android Point's x and y be read as width and height.
 */
package com.fenravo.android.extensions

import android.graphics.Point

val Point.width: Int get() = x

val Point.height: Int get() = y
