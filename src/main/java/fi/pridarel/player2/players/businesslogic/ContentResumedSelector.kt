/*
 * Maps a ContentPlayer to its contentResumed member, returned as Any.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.content.ContentPlayer
import io.reactivex.functions.Function

fun ContentResumedSelector() = Function<ContentPlayer, Any> { t ->
    t.contentResumed
}
