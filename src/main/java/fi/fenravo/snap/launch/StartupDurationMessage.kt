/*
 * Combines a millisecond count and preformatted seconds text into one startup message.
 */
package fi.fenravo.snap.launch

class StartupDurationMessage(
    private val elapsed: Long,
    private val seconds: String
) : () -> Any {
    override fun invoke() = "App startup in $elapsed ms ($seconds sec)"
}
