package fi.pridarel.player2.players.content

import fi.pridarel.player2.players.domain.LoadContext
import io.reactivex.Single

/**
 * Fetches fresh playback tokens for a load context.
 */
interface ContentPlayerTokenProvider {
    fun reloadTokensForLoadContext(context: LoadContext): Single<out ContentPlayerTokenReloadResult>
}
