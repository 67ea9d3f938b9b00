/*
 * Null-safe helpers for a fragment's arguments, context and attached state.
 */
package com.fenravo.android.extensions

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun Fragment.getOrCreateArguments(): Bundle {
    if (null == arguments) {
        arguments = Bundle()
    }
    // Arguments were set just above when missing, so !! cannot throw here.
    return arguments!!
}

fun <T> Fragment.ifContext(function: (Context) -> T): T? {
    val context = context
    return if (context != null) function(context) else null
}

/**
 * All four checks must pass, so a fragment being removed returns false.
 */
fun Fragment.isAttachedToActivityAndViewIsCreated(): Boolean {
    return activity != null &&
        isAdded &&
        !isRemoving &&
        view != null
}
