package fi.hs.android.issues

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper, its clock going on with the time, while background work answers, until [done] holds or [seconds] pass. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
    repeat(seconds * 20) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        if (done()) return true
        Thread.sleep(50)
    }
    return false
}

/** The texts the views under [view] show. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
