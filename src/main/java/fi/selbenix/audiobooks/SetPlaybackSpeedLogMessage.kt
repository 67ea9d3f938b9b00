/*
 * Log message whose text is the playback speed it was built with.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class SetPlaybackSpeedLogMessage(
    private val speed: Float
) : Log.LogMessage {

    override fun message() = "$speed"
}
