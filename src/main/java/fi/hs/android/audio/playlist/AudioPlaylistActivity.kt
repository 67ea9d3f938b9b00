/*
 * Hosts the audio playlist screen: it binds the injected audio status to the layout, wires the
 * change-playlist button and adds the playlist fragment built by the component provider. The
 * screen closes itself when a result for request 233 comes back OK, and when onLongBackground is
 * called. Each back press also starts the audio stop intent as a service.
 */
package fi.hs.android.audio.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.commit
import fi.hs.android.audio.R
import fi.hs.android.audio.databinding.AudioPlaylistActivityBinding
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.databinding.SnapBindActivity
import org.koin.android.ext.android.inject

open class AudioPlaylistActivity : SnapBindActivity<AudioPlaylistActivityBinding>() {

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> AudioPlaylistActivityBinding =
        AudioPlaylistActivityBinding::inflate

    val statusService : AudioServiceStatus by inject()
    val componentProvider : ComponentProvider by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 233 returning RESULT_OK closes the screen; a cancelled result or any other
        // request leaves it open.
        if (requestCode == 233 &&
                resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the superclass has handled back, so playback is told to stop on every back
        // press from this screen.
        startService(componentProvider.createAudioStopIntent(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(null)
        binding.status = statusService
        binding.changePlaylist.setOnClickListener(ChangePlaylistClickListener(this))
        val f = componentProvider.createAudioPlaylistFragment()
        // With allowStateLoss, the commit goes ahead even after the activity state has been saved,
        // instead of throwing.
        supportFragmentManager.commit(allowStateLoss = true) {
            add(R.id.fragment, f)
        }
    }
}
