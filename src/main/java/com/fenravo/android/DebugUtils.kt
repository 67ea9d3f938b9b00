package com.fenravo.android

/**
 * When null, failures go unreported and only the fallback value is returned.
 */
var fenravoExceptionTracker: ((Throwable) -> Unit)? = null

fun <T : Any> ifRelease(function: () -> T) =
  IfRelease(function)

/**
 * Returns the receiver when non-null; otherwise reports reason and returns the fallback.
 */
fun <T : Any> T?.orThrowIfDebug(reason: String, ifRelease: () -> T) =
  this ?: throwIfDebug(reason, ifRelease)

fun <T : Any> throwIfDebug(e: Throwable, ifRelease: () -> T): T {
  // Reports the throwable and falls back to the release value instead of throwing.
  fenravoExceptionTracker?.invoke(e)
  return ifRelease()
}

fun <T : Any> throwIfDebug(reason: String, ifRelease: () -> T) =
  throwIfDebug(IllegalArgumentException(reason), ifRelease)

fun throwIfDebug(reason: String) =
  throwIfDebug(reason) { }
