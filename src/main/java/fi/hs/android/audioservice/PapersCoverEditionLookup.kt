/*
 * Maps a Papers page to an observable edition lookup. When its edition cover has a non-blank
 * edition id, editionDb is queried; otherwise a fixed observable holding DbResult.Failure.NoUrl is
 * returned.
 */
package fi.hs.android.audioservice

import com.fenravo.android.extensions.isNotNullOrBlank
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.database.boa.Papers
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class PapersCoverEditionLookup(
    val service: AudioService,
) : (Papers) -> Observable<*> {
    override fun invoke(page: Papers): Observable<*> {
        return page.editionCover?.editionId
            ?.takeIf { it.value.isNotNullOrBlank() }
            ?.let { service.editionDb.getEdition(it) }
            ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
