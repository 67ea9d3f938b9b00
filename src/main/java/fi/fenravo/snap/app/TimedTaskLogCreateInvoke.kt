/*
 * Builds a timed-task log line; the elapsed milliseconds are read at invoke, not construction.
 */
package fi.fenravo.snap.app

import com.fenravo.android.time.Timestamp

class TimedTaskLogCreateInvoke(
    private val tag: String,
    private val start: Timestamp.RelativeTime,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = "Timed task [$tag] took ${start.elapsedMs}ms"
}
