package com.fenravo.android

/**
 * Picks the value of a release build or of a debug one. Like [throwIfDebug], this build always
 * takes the release value.
 */
class IfRelease<T : Any?>(private val ifRelease: () -> T) {
    @Suppress("UNUSED_PARAMETER")
    fun otherwise(ifDebug: () -> T): T = ifRelease()
}
