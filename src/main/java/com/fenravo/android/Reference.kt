package com.fenravo.android

/**
 * out lets a Reference<String> be used as Reference<Any?>.
 */
interface Reference<out T> {
    val value: T
}
