/*
 * Null-tolerant Boolean checks where null counts as neither true nor false, so isNotFalse is true
 * for null.
 */
package com.fenravo.android.extensions

fun Boolean?.isFalse(): Boolean {
  return this == false
}

fun Boolean?.isNotFalse(): Boolean {
  return this.isFalse().not()
}

fun Boolean?.isTrue(): Boolean {
  return this == true
}

val Boolean?.isTrue: Boolean
  @JvmName("isTrueValue") get() = isTrue()

val Boolean?.isNotFalse: Boolean
  @JvmName("isNotFalseValue") get() = isNotFalse()
