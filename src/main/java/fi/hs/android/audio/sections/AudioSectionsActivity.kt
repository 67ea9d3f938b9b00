/*
 * Hosts the audio sections list and closes itself when a local broadcast with the kill action
 * arrives, or after a long time in the background. onCreate adds the list fragment and registers
 * the receiver, and onDestroy unregisters it, so the receiver stays registered from creation until
 * destruction.
 */
package fi.hs.android.audio.sections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.hs.android.audio.R
import fi.hs.android.common.ui.SnapActivity

open class AudioSectionsActivity : SnapActivity(R.layout.audio_sections_activity) {

    private val localBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(this)
    }

    /**
     * Finishes only on the kill action; any other intent, or a null one, is ignored.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "fi.hs.android.tts.sections.TtsSectionsActivity.KILL") {
                finish()
            }
        }
    }

    private val intentFilter = IntentFilter().apply {
        addAction("fi.hs.android.tts.sections.TtsSectionsActivity.KILL")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(null)

        // If the caller leaves out the extra, the fragment gets true.
        val fragment = AudioSectionsFragment.newInstance(intent.getBooleanExtra("FINISH_ON_USER_SELECTION", true))
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment)
            .commitAllowingStateLoss()
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    /**
     * A long stay in the background ends the screen, so returning to the app does not show this
     * list.
     */
    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }
}
