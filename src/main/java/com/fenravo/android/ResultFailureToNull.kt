/*
 * Returns the wrapped Result's value, or null if it is a failure.
 */
package com.fenravo.android

class ResultFailureToNull(private val result: Result<Any?>) : () -> Any? {
  override fun invoke() = result.getOrNull()
}
