/*
 * Adds a nullable gravity property to any ViewGroup.LayoutParams by checking the concrete params
 * type, because each framework and AndroidX params class declares its own gravity field instead of
 * sharing one. The first matching branch in each when wins. Reading gives null for types that have
 * no readable gravity, including GridLayout. Writing null, or writing to a type that is not
 * listed, changes nothing. The layoutGravity delegate in the view extensions reads and writes
 * through this property.
 */
package com.fenravo.android.extensions

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

var ViewGroup.LayoutParams.gravity: Int?
    get() {
        val layoutParams = this
        return when (layoutParams) {
            is FrameLayout.LayoutParams -> {
                layoutParams.gravity
            }
            is LinearLayout.LayoutParams -> layoutParams.gravity
            is ActionBar.LayoutParams -> layoutParams.gravity
            is android.app.ActionBar.LayoutParams -> layoutParams.gravity
            is DrawerLayout.LayoutParams -> layoutParams.gravity
            is CoordinatorLayout.LayoutParams -> layoutParams.gravity
            is WindowManager.LayoutParams -> layoutParams.gravity
            is ViewPager.LayoutParams -> layoutParams.gravity
            is LinearLayoutCompat.LayoutParams -> layoutParams.gravity
            // GridLayout.LayoutParams only offers a gravity setter
            is GridLayout.LayoutParams -> null
            else -> null
        }
    }
    set(value) {
        val layoutParams: ViewGroup.LayoutParams = this
        // A null value returns early and keeps the current gravity, so writing back a null read
        // (for example from GridLayout) does nothing.
        val gravity: Int = value ?: return
        // This when is a statement with no else, so unlisted params types are ignored without an
        // error; GridLayout goes through setGravity because it has no gravity getter to form a
        // Kotlin property.
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.gravity = gravity
            is LinearLayout.LayoutParams -> layoutParams.gravity = gravity
            is ActionBar.LayoutParams -> layoutParams.gravity = gravity
            is android.app.ActionBar.LayoutParams -> layoutParams.gravity = gravity
            is DrawerLayout.LayoutParams -> layoutParams.gravity = gravity
            is CoordinatorLayout.LayoutParams -> layoutParams.gravity = gravity
            is WindowManager.LayoutParams -> layoutParams.gravity = gravity
            is GridLayout.LayoutParams -> layoutParams.setGravity(gravity)
            is ViewPager.LayoutParams -> layoutParams.gravity = gravity
            is LinearLayoutCompat.LayoutParams -> layoutParams.gravity = gravity
        }
    }
