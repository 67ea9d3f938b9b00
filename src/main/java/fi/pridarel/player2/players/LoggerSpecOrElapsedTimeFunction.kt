/*
 * Three unrelated mappings share one class, chosen by the constructor used, which fixes both
 * classId and the receiver's type. A logger configuration body is parsed into a JSONSpecification
 * for the player's client, a progress item becomes display text for the player controls, and any
 * item is replaced by the analytics manager's context.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.analytics.implementation.json.JSONSpecification
import fi.pridarel.player2.analytics.implementation.json.SchemaType
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager

import io.reactivex.functions.Function

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException

class LoggerSpecOrElapsedTimeFunction private constructor(
    @JvmField val classId: Int,
    @JvmField val receiver: Any
) : Function<Any, Any> {

    @Throws(IOException::class, JSONException::class)
    override fun apply(o: Any): Any {
        // classId and receiver always match, because the primary constructor is private and each
        // secondary constructor pairs them.
        when (classId) {
            0 -> {
                val player = receiver as LocalPridarelPlayer
                val it = o as ResponseBody
                // string() reads the whole body into memory. IOException or JSONException
                // propagate as a stream error.
                return JSONSpecification.parse(it.string(), SchemaType.LoggerIniSchema, player.env.options.loggerIniClient)
            }
            1 -> {
                val model = receiver as PlayerControlsViewModel
                val progress = o as Progress
                // Live progress shows the clock offset back by max. Otherwise the elapsed position
                // is shown.
                return if (progress.live) model.clock(-progress.max) else model.format(progress.current)
            }
            else -> {
                val manager = receiver as VideoAnalyticsManager
                // The input is ignored; the context is read at the moment each item arrives.
                return manager.analyticsContext
            }
        }
    }

    constructor(model: PlayerControlsViewModel) : this(1, model)

    constructor(player: LocalPridarelPlayer) : this(0, player)

    constructor(manager: VideoAnalyticsManager) : this(2, manager)
}
