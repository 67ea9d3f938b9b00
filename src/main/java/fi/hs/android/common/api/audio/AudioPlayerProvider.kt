/*
 * Creates a new AudioPlayer for a given Context.
 */
package fi.hs.android.common.api.audio

import android.content.Context

interface AudioPlayerProvider {

    fun createAudioPlayer(context: Context): AudioPlayer
}
