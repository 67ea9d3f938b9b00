package fi.hs.android.video.koin

import info.ljungqvist.yaol.MutableObservable

/**
 * What the video player's controls show to the hosting screen: whether they are visible and the
 * name of the program playing.
 */
interface VideoControls {
    val visibilityObservable: MutableObservable<Boolean>
    var visibility: Boolean
    val programNameObservable: MutableObservable<String>
    var programName: String
}
