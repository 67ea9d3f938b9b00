/*
 * Wires the local player to this app's concrete players: ads always go through a FreeWheel video
 * ad player, and content goes to a DRM or a normal ExoPlayer-based player depending on whether the
 * media is DRM-protected. Saving or deleting unfinished positions and expanding the video are
 * overridden with empty bodies, so these hooks do nothing here.
 */
package fi.hs.android.video

import android.app.Activity
import fi.pridarel.core.base.rx2.ActivityLifecycleProvider
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.history.HistoryItemType
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.fragments.playercontrols.ExpandedScreen
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.ad.video.FreeWheelVideoAdPlayer
import fi.pridarel.player2.players.businesslogic.UnfinishedPosition
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.content.DRMExoContentPlayer
import fi.pridarel.player2.players.content.NormalExoContentPlayer
import fi.pridarel.player2.players.content.RuutuExoPlayerInitHelper

class PridarelPlayerImpl(
    private val activity: Activity,
    private val lifecycleProvider: ActivityLifecycleProvider,
    env: PridarelEnv,
    gatlingRepository: GatlingRepository
) : LocalPridarelPlayer(env, gatlingRepository) {
    override fun createAdPlayer(content: MediaXml): AdPlayer {
        return FreeWheelVideoAdPlayer(activity, lifecycleProvider, env)
    }

    /**
     * A new init helper is made on every call, so players created one after another do not share
     * one.
     */
    override fun createContentPlayer(content: MediaXml): ContentPlayer {
        val exoPlayerInitHelper = RuutuExoPlayerInitHelper(activity, "")
        return if (content.isDrmProtected()) {
            DRMExoContentPlayer(activity, exoPlayerInitHelper, env, gatlingRepository)
        } else {
            NormalExoContentPlayer(activity, exoPlayerInitHelper, env, gatlingRepository)
        }
    }

    /**
     * True only for non-DRM content on a NormalExoContentPlayer; a DRMExoContentPlayer, or any
     * DRM-protected content, always gives false.
     */
    override fun canLoad(player: ContentPlayer, content: MediaXml) = !content.isDrmProtected() && player is NormalExoContentPlayer

    override fun saveUnfinished(position: UnfinishedPosition) { }

    override fun deleteUnfinished(contentId: String, itemType: HistoryItemType) { }

    override fun expandVideo(screen: ExpandedScreen) { }
}
