/*
 * Plays sources built by createAudioSource and publishes its State through stateObservable, while
 * positions, seeks and skips are given as Duration values.
 */
package fi.hs.android.common.api.audio

import com.fenravo.android.time.Duration
import info.ljungqvist.yaol.Observable

interface AudioPlayer {

    val stateObservable: Observable<State>

    val currentPosition: Duration

    val duration: Duration

    fun createAudioSource(): AudioSource

    fun play()

    fun pause()

    fun release()

    fun fastForward(duration: Duration)

    fun rewind(duration: Duration)

    fun seek(position: Duration)

    /**
     * The values stateObservable can emit; SEEKING, STOPPED and RELEASED are kept apart from
     * PAUSED and COMPLETED.
     */
    enum class State {
        IDLE,
        PREPARING,
        PLAYING,
        PAUSED,
        SEEKING,
        COMPLETED,
        STOPPED,
        RELEASED,
        ERROR
    }
}
