/*
 * Builds a log message naming the tag and the time elapsed since start, ignoring its argument.
 */
package fi.fenravo.snap.app

import com.fenravo.android.time.Timestamp

class TimedTaskMessage(
    private val tag: String,
    private val start: Timestamp.RelativeTime
) : (Any?) -> Any? {
    override fun invoke(f: Any?): Any? {
        return "Timed task [" + tag + "] took " + start.elapsedMs + "ms"
    }
}
