/*
 * Outcome of a token reload: Success carries a new LoadContext, and Failed carries nothing.
 */
package fi.pridarel.player2.players.content

import fi.pridarel.player2.players.domain.LoadContext

sealed class ContentPlayerTokenReloadResult {
    class Success(val newLoadContext: LoadContext) : ContentPlayerTokenReloadResult()
    object Failed : ContentPlayerTokenReloadResult()
}
