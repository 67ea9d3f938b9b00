package com.fenravo.android.extensions

import android.os.Bundle

/**
 * Stores the ordinal, so reordering enum constants changes what saved values mean.
 */
inline fun <reified VALUE : Enum<VALUE>> Bundle.putEnum(key: String, value: VALUE) = putInt(key, value.ordinal)

/** Reads a value stored by [putEnum]. */
inline fun <reified VALUE : Enum<VALUE>> Bundle.getEnum(key: String): VALUE = enumValues<VALUE>()[getInt(key)]
