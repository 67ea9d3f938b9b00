/*
 * Reports unexpected states to fenravoExceptionTracker, if one is set, and then returns the
 * ifRelease fallback; the created or given throwable is never thrown here.
 */
package com.fenravo.android

var fenravoExceptionTracker: ((Throwable) -> Unit)? = null

fun <T> ifRelease(function: () -> T) =
  IfRelease(function)

/**
 * Returns the receiver when it is non-null, otherwise reports an IllegalArgumentException carrying
 * reason and returns ifRelease().
 */
fun <T> T?.orThrowIfDebug(reason: String, ifRelease: () -> T) =
  this ?: throwIfDebug(reason, ifRelease)

@JvmName("orThrowIfDebugOf")
fun <T> orThrowIfDebug(value: T?, reason: String, ifRelease: () -> T) = value.orThrowIfDebug(reason, ifRelease)

fun <T> Throwable.throwIfDebug(ifRelease: () -> T): T {
  // Reports the throwable and falls back to the release value instead of throwing.
  fenravoExceptionTracker?.invoke(this)
  return ifRelease()
}

fun <T> throwIfDebug(reason: String, ifRelease: () -> T) =
  IllegalArgumentException(reason).throwIfDebug(ifRelease)

fun throwIfDebug(reason: String) =
  throwIfDebug(reason) { }
