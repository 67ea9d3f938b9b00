/*
 * A fun interface, so a lambda can be passed as the listener.
 */
package fi.selbenix.ads

import android.view.MotionEvent

fun interface DoubleTapListener {
    fun onDoubleTap(event: MotionEvent)
}
