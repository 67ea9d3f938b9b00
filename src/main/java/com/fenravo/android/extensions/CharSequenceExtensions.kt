package com.fenravo.android.extensions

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
