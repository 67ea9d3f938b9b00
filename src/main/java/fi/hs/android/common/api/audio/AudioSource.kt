package fi.hs.android.common.api.audio

import android.content.Context
import android.net.Uri
import okhttp3.OkHttpClient

/**
 * Builds what an [AudioPlayer] plays; each call returns this source for chaining.
 */
interface AudioSource {

    fun add(context: Context?, uri: String): AudioSource

    fun add(context: Context?, resId: Int): AudioSource

    fun add(context: Context?, okHttpClient: OkHttpClient, uri: Uri?): AudioSource

    /**
     * Played instead when playing the other sources fails without ending playback.
     */
    fun addOnNonFatalError(context: Context?, resId: Int): AudioSource

    fun onAudioSourcePlayStarted(onAudioSourcePlayStarted: ((Int) -> Unit)?): AudioSource

    fun play()
}
