package com.fenravo.android.extensions

import android.app.Activity
import android.view.View
import com.fenravo.android.runInUi

val Activity.isFinishingOrDestroyed: Boolean
    get() = isDestroyed || isFinishing

@JvmName("isFinishingOrDestroyedOf")
fun Activity.isFinishingOrDestroyed(): Boolean = isFinishingOrDestroyed

fun Activity.runInUiSafely(function: Activity.() -> Unit) {
    // The state check happens at call time, before handing off to runInUi.
    if (isFinishingOrDestroyed.not()) runInUi(0L) { function() }
}

/** Lazily reads a String extra that must be present in the Activity's Intent. */
fun Activity.intentString(name: String): Lazy<String> = lazy {
    // Throws on first access of the lazy value, not when the delegate is created.
    intent.getStringExtra(name) ?: error("Mandatory Intent extra $name has not been set")
}

/** Lazily reads an optional String extra from the Activity's Intent. */
fun Activity.intentStringOpt(name: String): Lazy<String?> = lazy {
    intent.getStringExtra(name)
}

/**
 * Looked up on first access, so read only after setContentView; the result is then cached.
 */
fun <T : View> Activity.view(id: Int): Lazy<T> = lazy {
    findViewById<T>(id)
}

fun <T : View> Activity.viewOpt(id: Int): Lazy<T?> = lazy {
    findViewById<T>(id)
}
