package com.fenravo.android

/**
 * out lets a Reference<String> be used as Reference<Any?>.
 */
interface Reference<out T> {
    val value: T
}

/** A fixed [Reference] to [value]. */
fun <T> reference(value: T): Reference<T> = object : ReferenceImpl<T>() {
    override val value: T = value
}

/** A [MutableReference] holding [value] until it is set again. */
fun <T> mutableReference(value: T): MutableReference<T> = object : ReferenceImpl<T>(), MutableReference<T> {
    private var current: T = value

    override val value: T get() = current

    override fun setValue(value: T) {
        current = value
    }
}
