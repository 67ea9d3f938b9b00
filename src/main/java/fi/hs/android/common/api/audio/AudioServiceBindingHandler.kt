package fi.hs.android.common.api.audio

import android.view.View

/**
 * Click handlers that data-binding layouts hand to the audio service.
 */
interface AudioServiceBindingHandler {

    fun onTogglePlayPause(view: View)

    fun onClickPlay(view: View, playlistItem: PlaylistItem)

    fun onClickPrev(view: View)

    fun onClickNext(view: View)

    fun onClickFastForward(view: View)

    fun onClickRewind(view: View)
}
