package com.fenravo.android.extensions

import java.util.Locale

/** Lower-cases in the US locale, so the result does not depend on the device language. */
fun String.toLowerCaseUs(): String = lowercase(Locale.US)

/** True for a non-empty string of digits only. */
fun String.isNumeric(): Boolean = isNotEmpty() && all { it.isDigit() }

fun String?.isNotNullOrBlank(): Boolean {
  return isNullOrBlank().not()
}

fun String?.isNotNullOrEmpty(): Boolean {
  return isNullOrEmpty().not()
}

/**
 * Returns null for empty or whitespace-only text.
 */
fun <T : CharSequence> T.takeUnlessBlank(): T? {
  return takeUnless { isBlank() }
}
