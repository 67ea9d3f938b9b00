/*
 * Each property read creates a new DisplayMetrics or Point and fills it from the Display.
 */
package com.fenravo.android.extensions

import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display

val Display.metrics: DisplayMetrics get() = DisplayMetrics().also { @Suppress("DEPRECATION") getMetrics(it) }

val Display.size: Point get() = Point().also { getSize(it) }
