/*
 * Lists the playback commands a user can issue as one sealed type; SeekTo, CustomAction and
 * SkipToQueueItem carry their arguments, the rest are singletons.
 */
package fi.selbenix.audiobooks

import android.os.Bundle

sealed class UserAction {
    object Play : UserAction()
    object Stop : UserAction()
    object Pause : UserAction()
    object SkipToPrevious : UserAction()
    object SkipToNext : UserAction()
    object Rewind: UserAction()
    object FastForward: UserAction()
    data class SeekTo(val position: Long) : UserAction()
    data class CustomAction(val action: String?, val extras: Bundle?) : UserAction()
    data class SkipToQueueItem(val id: Long) : UserAction()
}
