package com.fenravo.android

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in its receiver under [key], read with [getter] and written with [setter].
 */
open class KeyValueProperty<T, V>(
    val key: String,
    val getter: T.(String) -> V,
    val setter: T.(String, V) -> Unit
) : ReadWriteProperty<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V = thisRef.getter(key)

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) = thisRef.setter(key, value)
}
