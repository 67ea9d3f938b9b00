package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.utils.PlayerErrorEvent

/**
 * The description defaults to empty and the error to null.
 */
class PridarelPlayerErrorEvent(type: PlayerErrorEvent.Type, description: String = "", error: Throwable? = null) : PlayerErrorEvent(type, description, error) {
}
