package fi.hs.android.common.api

import info.ljungqvist.yaol.MutableObservable

/**
 * A random value kept for the life of the installation, for split tests.
 */
interface AppRandom {

    val longObservable: MutableObservable<Long>

    var long: Long

    fun reset()
}
