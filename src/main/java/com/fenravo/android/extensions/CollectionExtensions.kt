/*
 * Helpers that drop null values from maps and sequences.
 */
package com.fenravo.android.extensions

import com.fenravo.android.isNotNull

/**
 * The unchecked cast holds at runtime because only entries with non-null values survive the
 * filter.
 */
@Suppress("UNCHECKED_CAST")
fun <T, V> Map<T, V?>.filterNotNull(): Map<T, V> {
  return filter { entry -> entry.value.isNotNull() } as Map<T, V>
}

fun <T: Any> sequenceOfNotNull(value: T?): Sequence<T> {
  return value?.let { sequenceOf(value) } ?: emptySequence()
}

@JvmName("sequenceOfNotNullReceiver")
fun <T: Any> T?.sequenceOfNotNull(): Sequence<T> = sequenceOfNotNull(this)
