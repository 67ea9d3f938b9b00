package com.fenravo.android

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Makes the read-write delegate of each property it is used for (`by` calls [provideDelegate]).
 */
interface DelegateProvider<T, V> {
  operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>): ReadWriteProperty<T, V>
}

/**
 * Extends the mapping functionality to a delegate provider, thus returning an extended delegate provider
 */
fun <T, V, W> DelegateProvider<T, V>.map(
  mapping: (V) -> W,
  reverse: (W) -> V
) = object : DelegateProvider<T, W> {
  override fun provideDelegate(thisRef: Any?, prop: KProperty<*>): ReadWriteProperty<T, W> {
    // The inner delegate is created once per property when it is delegated, not on every access.
    val property = this@map.provideDelegate(thisRef, prop)
    return object : ReadWriteProperty<T, W> {
      // reverse must invert mapping, or a set followed by a get returns a different value.
      override fun getValue(thisRef: T, innerProp: KProperty<*>): W =
        mapping(property.getValue(thisRef, innerProp))

      override fun setValue(thisRef: T, innerProp: KProperty<*>, value: W) =
        property.setValue(thisRef, innerProp, reverse(value))
    }
  }
}
