/*
 * Gives references equality, hashing and a string form based on the value they hold.
 */
package com.fenravo.android

import com.fenravo.android.extensions.isTrue

internal abstract class ReferenceImpl<out T> : Reference<T> {
    override fun equals(other: Any?): Boolean = (other as? Reference<*>)?.let { value == it.value }.isTrue()

    override fun hashCode() = value?.hashCode() ?: 0

    override fun toString() = "Reference[$value]"
}
