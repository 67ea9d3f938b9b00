package com.fenravo.android

/**
 * A failure rethrows its stored exception; a success returns its value, possibly null.
 */
class ThrowOnFailureCheck(private val thisValue: Result<Any?>) : () -> Any? {
  override fun invoke(): Any? {
    return thisValue.getOrThrow()
  }
}
