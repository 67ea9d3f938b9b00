package com.fenravo.android.extensions

/** A screen part that may handle the back button before its activity does. */
interface BackPressedHandler {
    /** @return true when the back press was handled here. */
    fun onBackPressed(): Boolean
}
