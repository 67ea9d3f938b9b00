package fi.selbenix.common

/** Casts without a check; the caller knows the type. */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.unsafeCast(): T = this as T

@Suppress("UNCHECKED_CAST")
@JvmName("unsafeCastValue")
fun <T> unsafeCast(value: Any?): T = value as T
