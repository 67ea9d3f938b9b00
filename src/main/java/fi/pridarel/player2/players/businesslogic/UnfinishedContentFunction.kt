/*
 * One Function class serves four mappings, chosen by which constructor set classId and captured.
 * Mode 0 ignores its Boolean and yields the player's first current content. Mode 1 tells whether
 * an incoming MediaXml shares the captured one's mediaId. Mode 2 ignores a SeekEvent and yields
 * the manager's analyticsContext. Mode 3 wraps a stream token reload result in a Single.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.data.StreamToken
import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PridarelPlayer

import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleJust

class UnfinishedContentFunction private constructor(private val classId: Int, private val captured: Any) : Function<Any, Any?> {
    constructor(player: PridarelPlayer) : this(0, player)
    constructor(nextMediaXml: MediaXml) : this(1, nextMediaXml)
    constructor(manager: VideoAnalyticsManager) : this(2, manager)
    constructor(oldLoadContext: LoadContext) : this(3, oldLoadContext)

    override fun apply(t: Any): Any {
        // Each branch casts both captured and t, so a constructor paired with the wrong input type
        // throws ClassCastException.
        when(classId) {
            0 -> {
                val player = captured as PridarelPlayer
                t as Boolean
                return player.currentContent.take(1)
            }
            1 -> {
                val nextMediaXml = captured as MediaXml
                val currentMediaXml = t as MediaXml
                return currentMediaXml.mediaId == nextMediaXml.mediaId
            }
            2 -> {
                val manager = captured as VideoAnalyticsManager
                t as SeekEvent
                return manager.analyticsContext
            }
            else -> {
                val oldLoadContext = captured as LoadContext
                val token = t as StreamToken
                // Only a valid token yields Success, carrying a copy of the old load context with
                // only streamToken replaced; any other token yields Failed.
                return if (token.isValid) SingleJust<ContentPlayerTokenReloadResult>(ContentPlayerTokenReloadResult.Success(oldLoadContext.copy(streamToken = token))) else SingleJust<ContentPlayerTokenReloadResult>(ContentPlayerTokenReloadResult.Failed)
            }
        }
    }
}
