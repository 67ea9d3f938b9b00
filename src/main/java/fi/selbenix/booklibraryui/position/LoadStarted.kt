/*
 * Load state marking that a StoredData load has begun, holding the pending Single for it.
 */
package fi.selbenix.booklibraryui.position

import fi.selbenix.rxjava.Single

internal data class LoadStarted(
    val future: Single<StoredData>
) : LoadState()
