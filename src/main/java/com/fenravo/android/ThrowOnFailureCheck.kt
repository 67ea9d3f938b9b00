/*
 * Returns the wrapped Result's value, rethrowing its exception if it is a failure.
 */
package com.fenravo.android

class ThrowOnFailureCheck(private val result: Result<Any?>) : () -> Any? {
  override fun invoke(): Any? {
    return result.getOrThrow()
  }
}
