/*
 * Lists a view group's direct children as a freshly built snapshot.
 */
package com.fenravo.android.extensions

import android.view.View
import android.view.ViewGroup

val ViewGroup.children
    get() = (0 until childCount).map { getChildAt(it) }
