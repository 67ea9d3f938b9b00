/*
 * Returns a present value unchanged, otherwise reports the missing field through throwIfDebug.
 */
package fi.hs.android.database.boa

import com.fenravo.android.throwIfDebug

internal fun <T> required(value: T?, type: String, field: String): T? =
    value ?: throwIfDebug("type '$type', required argument '$field' is missing") { null }
