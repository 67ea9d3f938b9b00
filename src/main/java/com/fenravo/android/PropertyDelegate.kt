/*
 * Builds Kotlin property delegates from lambdas. Some receive the owning object and some ignore
 * it. weakDelegate caches its result behind a weak reference. Every other delegate calls its
 * getter or setter on each access. weakDelegate calls its getter again only after the cached value
 * has been collected.
 */
package com.fenravo.android

import java.lang.ref.WeakReference

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

/**
 * crossinline is needed because the lambda is captured inside the object expression, not called
 * inline.
 */
inline fun <T, V> readOnlyProperty(crossinline getter: (T) -> V): ReadOnlyProperty<T, V> =
    object : ReadOnlyProperty<T, V> {
        override fun getValue(thisRef: T, property: KProperty<*>): V = getter(thisRef)
    }

inline fun <T, V> readWriteProperty(
    crossinline getter: (T) -> V,
    crossinline setter: (T, V) -> Unit
): ReadWriteProperty<T, V> =
    object : ReadWriteProperty<T, V> {
        override fun getValue(thisRef: T, property: KProperty<*>): V = getter(thisRef)
        override fun setValue(thisRef: T, property: KProperty<*>, value: V) = setter(thisRef, value)
    }

/**
 * Example: the first read calls getter and caches the result. Later reads return it until garbage
 * collection clears it, and then getter runs again. A null result is cached for good, so getter is
 * never called again.
 */
inline fun <T, V : Any?> weakDelegate(crossinline getter: (T) -> V): ReadOnlyProperty<T, V> =
    object : ReadOnlyProperty<T, V> {
        private var ref: WeakReference<V>? = null
        private var nullCached = false

        override fun getValue(thisRef: T, property: KProperty<*>): V {
            // The flag lets a null result be cached too. A null from the weak reference means only
            // that no cache exists.
            if (nullCached) {
                @Suppress("UNCHECKED_CAST")
                return null as V
            }
            val cached = ref?.get()
            if (cached != null) {
                return cached
            }

            val newValue = getter(thisRef)
            if (newValue == null) nullCached = true else ref = WeakReference(newValue)
            return newValue
        }
    }

fun <V> readOnlyProperty(getter: () -> V): ReadOnlyProperty<Any?, V> =
    object : ReadOnlyProperty<Any?, V> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): V = getter()
    }

/**
 * Reads the target property on every access, so the delegate always reflects its current value.
 */
fun <V> KProperty0<V>.readOnlyProperty(): ReadOnlyProperty<Any?, V> = readOnlyProperty(this::get)

/**
 * The receiver is typed Any and is ignored. Only the two lambdas decide the value.
 */
fun <V> readWriteProperty(getter: () -> V, setter: (V) -> Unit): ReadWriteProperty<Any, V> =
    object : ReadWriteProperty<Any, V> {
        override fun getValue(thisRef: Any, property: KProperty<*>): V = getter()
        override fun setValue(thisRef: Any, property: KProperty<*>, value: V) = setter(value)
    }

/** The pair's getter and setter as a read-write property. */
fun <V> Pair<() -> V, (V) -> Unit>.readWriteProperty(): ReadWriteProperty<Any, V> = readWriteProperty(first, second)
