/*
 * Registers a factory that resolves Analytics and wraps it in an AudioPlayerProvider. Every
 * AudioPlayerImpl that provider creates shares that one Analytics.
 */
package fi.hs.android.audioplayer.koin

import com.fenravo.android.koin.snapModule
import android.content.Context
import fi.hs.android.audioplayer.AudioPlayerImpl
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.AudioPlayer
import fi.hs.android.common.api.audio.AudioPlayerProvider

val audioPlayerModule = snapModule {
    factory<AudioPlayerProvider> {
        // Resolved here and captured by the provider below.
        val analytics: Analytics = get()
        audioPlayerProvider(analytics)
    }
}

private fun audioPlayerProvider(analytics: Analytics): AudioPlayerProvider =
    object : AudioPlayerProvider {
        // Each call creates a separate player.
        override fun createAudioPlayer(context: Context): AudioPlayer = AudioPlayerImpl(context, analytics)
    }
