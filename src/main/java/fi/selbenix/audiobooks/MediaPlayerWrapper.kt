/*
 * Wraps an optional ExoPlayer so that each public call catches player exceptions instead of
 * letting them reach the caller. On a failure, postErrorCallback logs the error, drops the player
 * reference and posts the error callback. Getters then return fallback values: -1, null or false.
 * Once the reference is dropped, every later call finds no player and does nothing.
 */
package fi.selbenix.audiobooks

import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import fi.selbenix.common.Log
import fi.selbenix.common.utils.postDelayed

class MediaPlayerWrapper(private var mediaPlayer: ExoPlayer?, private val errorCallback: (Exception) -> Unit) {

    private fun postErrorCallback(e: Exception) {
        Log.error(e)
        // With the reference cleared first, later calls see null and fall back instead of touching
        // the failed player again.
        mediaPlayer = null

        // The no-argument Handler needs a Looper on the calling thread. The zero delay runs the
        // callback after the current call has returned its fallback value.
        Handler().postDelayed(0L) { errorCallback(e) }
    }

    fun getMediaPlayer(): ExoPlayer? = mediaPlayer

    /**
     * When false, a failure is silently swallowed.
     */
    fun release(postCallbackOnError: Boolean = true) {
        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            if (postCallbackOnError) {
                postErrorCallback(e)
            }
        }
    }

    fun getCurrentPosition(): Int {
        return try {
            // Returns -1 when there is no player; the Long millisecond position is narrowed to
            // Int.
            mediaPlayer?.currentPosition?.toInt() ?: -1
        } catch (e: Exception) {
            postErrorCallback(e)
            -1
        }
    }

    fun getDuration(): Int {
        return try {
            // C.TIME_UNSET means the duration is not yet known, so it maps to -1, the same as
            // having no player.
            mediaPlayer?.duration?.takeIf { it != C.TIME_UNSET }?.toInt() ?: -1
        } catch (e: Exception) {
            postErrorCallback(e)
            -1
        }
    }

    fun getPlaybackParams(): PlaybackParameters? {
        return try {
            mediaPlayer?.playbackParameters
        } catch (e: Exception) {
            postErrorCallback(e)
            null
        }
    }

    fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            postErrorCallback(e)
            false
        }
    }

    fun pause() {
        try {
            mediaPlayer?.pause()
        } catch (e: Exception) {
            postErrorCallback(e)
        }
    }

    fun seekTo(position: Int) {
        try {
            mediaPlayer?.seekTo(position.toLong())
        } catch (e: Exception) {
            postErrorCallback(e)
        }
    }

    fun setPlaybackParams(value: PlaybackParameters?) {
        try {
            // A null value changes nothing and only logs a warning.
            if (value != null) {
                mediaPlayer?.setPlaybackParameters(value)
            } else {
                Log.warn { "No params given" }
            }
        } catch (e: Exception) {
            postErrorCallback(e)
        }
    }

    fun start() {
        try {
            mediaPlayer?.play()
        } catch (e: Exception) {
            postErrorCallback(e)
        }
    }

    fun stop() {
        try {
            mediaPlayer?.stop()
        } catch (e: Exception) {
            postErrorCallback(e)
        }
    }
}
