package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.utils.PlayerErrorEvent

/**
 * The message defaults to empty and the cause to null.
 */
class PridarelPlayerErrorEvent(type: PlayerErrorEvent.Type, message: String = "", e: Throwable? = null) : PlayerErrorEvent(type, message, e) {
}
