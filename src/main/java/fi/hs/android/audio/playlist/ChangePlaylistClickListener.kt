package fi.hs.android.audio.playlist

import android.view.View

/**
 * The playlist's "change list" button: opens the audio sections screen, which closes once a list
 * is picked. Request 233 is the one whose RESULT_OK closes the playlist.
 */
internal class ChangePlaylistClickListener(private val activity: AudioPlaylistActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivityForResult(activity.componentProvider.createAudioSectionActivityIntent(activity, true), 233)
    }
}
