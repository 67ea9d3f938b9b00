/*
 * Fixed log message reporting that a track id is not available.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.common.Log

internal object TrackIdNotAvailableMessage : Log.LogMessage {
    override fun message() = "Track id not available"
}
