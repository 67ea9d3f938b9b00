/*
 * Registers single definitions for the audio service status and for a binding handler that turns
 * view clicks into commands for AudioService. Each handler method builds an intent with the
 * clicked view's context and passes it to startService, so playback work happens in the service
 * rather than in the view. Play is sent only for article items.
 */
package fi.hs.android.audioservice.koin

import com.fenravo.android.koin.snapModule
import android.view.View
import com.fenravo.android.time.seconds
import fi.hs.android.audioservice.AudioService
import fi.hs.android.audioservice.AudioServiceStatusImpl
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem

/**
 * Both definitions are created through their lambdas, so callers share one status object and one
 * stateless handler.
 */
val audioServiceModule = snapModule {
    single<AudioServiceStatus> { AudioServiceStatusImpl() }
    single<AudioServiceBindingHandler> { createAudioServiceBindingHandler() }
}

private fun createAudioServiceBindingHandler(): AudioServiceBindingHandler = object : AudioServiceBindingHandler {

    override fun onTogglePlayPause(view: View) {
        view.context.startService(
            AudioService.intent(
                view.context,
                AudioService.Companion.Command.TOGGLE_PLAY_PAUSE
            )
        )
    }

    override fun onClickPlay(view: View, playlistItem: PlaylistItem) {
        // Other PlaylistItem kinds fall through without starting the service, so clicking them
        // does nothing.
        if (playlistItem is ArticlePlaylistItem) {
            view.context.startService(
                AudioService.intent(
                    view.context,
                    AudioService.Companion.Command.PLAY
                ).apply {
                    // articleId is declared on the AudioService companion, so it is only in
                    // scope on the intent inside this block.
                    with(AudioService) {
                        articleId = playlistItem.id
                    }
                }
            )
            return
        }
    }

    override fun onClickPrev(view: View) {
        view.context.startService(AudioService.prevIntent(view.context))
    }

    override fun onClickNext(view: View) {
        view.context.startService(AudioService.nextIntent(view.context))
    }

    override fun onClickFastForward(view: View) {
        // Fast forward and rewind both pass the same fixed amount of 15 seconds.
        val seekTo = 15.seconds
        view.context.startService(AudioService.fastForwardIntent(view.context, seekTo))
    }

    override fun onClickRewind(view: View) {
        val seekBy = 15.seconds
        view.context.startService(AudioService.rewindIntent(view.context, seekBy))
    }
}
