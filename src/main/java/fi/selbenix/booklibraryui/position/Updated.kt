/*
 * A module-internal LoadState subclass that wraps one StoredData record.
 */
package fi.selbenix.booklibraryui.position

internal data class Updated(
    val storedData: StoredData,
) : LoadState()
