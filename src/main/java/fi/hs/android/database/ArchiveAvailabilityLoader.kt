/*
 * Turns a possibly null archive availability URL into an observable result from the network
 * loader's observable storage. A null URL gives a fixed NoUrl failure. Otherwise the stored value
 * is observed under the URL string as key, the storage is handed a reload callback, and a
 * non-forced load starts at once unless avoidNetwork is set.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.ArchiveAvailabilityRaw
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class ArchiveAvailabilityLoader(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<ArchiveAvailabilityRaw>> {

    override fun invoke(url: FinalUrl?): Observable<DbResult<ArchiveAvailabilityRaw>> = when (url) {
        null -> ImmutableObservable(DbResult.Failure.NoUrl)
        else -> with(database) {
            // Read once per call, so the storage callback and the first load both use this same
            // edition page policy.
            val cacheControl = cacheControlLoader.editionPageCacheControl()
            networkLoader.observableStorage
                .getObservable<ArchiveAvailabilityRaw>(url.value, ArchiveAvailabilityTypeToken().type) { force ->
                    networkLoader.load(url, force, cacheControl)
                }
                // Refreshes from the network unless the caller prefers cached data.
                .also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
        }
    }
}
