/*
 * Bundles the arguments for BasePlayerActions.load: a required MediaXml plus start time,
 * recommendation info, playback flags, optional DRM and stream tokens, a playlist of
 * MediaIdentifier values and midroll break data. Every field except mediaXml has a default, so
 * callers name only what differs.
 */
package fi.pridarel.player2.players.domain

import fi.pridarel.core.gatling.data.DrmToken
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.data.Recommendations
import fi.pridarel.core.gatling.data.StreamToken

data class LoadContext(
    @JvmField val mediaXml: MediaXml, // required
    val startTime: Long = 0L,
    @JvmField val recommendation: Recommendations.RecommendationType = Recommendations.RecommendationType.no_recommendation,
    @JvmField val recommendationSource: String = "",
    val muted: Boolean = false,
    val prerollsPlayed: Boolean = false,
    val autostart: Boolean = true,
    val drmToken: DrmToken? = null,
    val streamToken: StreamToken? = null,
    val playList: List<MediaIdentifier> = emptyList(),
    val midrollTriggerPoint: Int = -1,
    val midrollBreaksAlreadyWatchedMs: AlreadyWatchedMidrollBreaks = AlreadyWatchedMidrollBreaks(emptyList()),
) {
    companion object {
        /**
         * Placeholder context built from MediaXml.NOT_FOUND, start time 0 and every other field at
         * its default.
         */
        val EMPTY_LOAD_CONTEXT: LoadContext = LoadContext(
            MediaXml.NOT_FOUND,
            0
        )
    }
}
