/*
 * Supplies a read-write delegate that reads and writes a property through the given getter and
 * setter under one string key.
 */
package com.fenravo.android

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class KeyValueDelegateProvider<T, V>(
    val getter: T.(String) -> V,
    val setter: T.(String, V) -> Unit,
    val key: String? = null
) : DelegateProvider<T, V> {

    override fun provideDelegate(
        thisRef: Any?,
        prop: KProperty<*>
    ): ReadWriteProperty<T, V> {
        // Without a key, owner class com.example.Foo and property title give the key
        // com.example.Foo.title; with no owner it is null.title.
        return KeyValueProperty(
            key ?: "${thisRef?.let { it::class.qualifiedName } ?: "null"}.${prop.name}",
            getter,
            setter
        )
    }
}
