/*
 * A shared no-argument function that does nothing and returns Unit.
 */
package com.fenravo.android

object UnitProvider : () -> Unit {
  override fun invoke() = Unit
}
