/*
 * Log message object with fixed text saying the media player is not set.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object PlaybackStateInfoMediaPlayerNotSet : Log.LogMessage {

    override fun message() = "Media player not set"
}
