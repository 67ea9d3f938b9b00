/*
 * Formats tag and time since start as a log message; the argument is ignored.
 */
package fi.fenravo.snap.app

import com.fenravo.android.time.Timestamp

class TimedTaskLogC(
    private val tag: String,
    private val start: Timestamp.RelativeTime,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = "Timed task [$tag] took ${start.elapsedMs}ms"
}
