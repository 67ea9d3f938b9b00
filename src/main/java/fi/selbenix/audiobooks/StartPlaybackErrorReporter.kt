/*
 * Logs a failure to start playback as an error and sends an error report that carries the GUID
 * string under the key GUID.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log
import fi.selbenix.common.utils.RichieErrorReporting

internal object StartPlaybackErrorReporter : (String, String) -> Unit {

    override fun invoke(message: String, guidString: String) {
        Log.error { message }
        RichieErrorReporting.sendErrorReport(message, "Extra info", mapOf("GUID" to guidString))
    }

}
