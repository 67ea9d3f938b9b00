package com.fenravo.android

/**
 * A mutable [Reference] that holds a value and can get or set it.
 */
interface MutableReference<T : Any?> : Reference<T> {
    /**
     * T may be nullable, so null can be set when T allows it.
     */
    fun setValue(value: T)
}
