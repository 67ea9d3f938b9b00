/*
 * Loads an edition over the network and turns its raw form into an Edition model. The URL loader
 * supplies the edition URL as an observable. Each URL is mapped to a stored observable that
 * reloads through the network loader, and a null URL gives a NoUrl failure instead. The raw result
 * is then mapped through parseRawEdition, which keeps only complete parts of known types.
 */
package fi.hs.android.database

import android.graphics.Color

import com.google.gson.reflect.TypeToken
import com.fenravo.android.parseHtmlColor
import com.fenravo.android.throwIfDebug

import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.dbMap
import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionPart
import fi.hs.android.database.boa.EditionRaw
import fi.hs.android.database.boa.EditionSection

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class EditionDatabase(
    networkLoader: NetworkLoader,
    urlLoader: AbstractDatabase.UrlLoader,
    cacheControlLoader: AbstractDatabase.CacheControlLoader
) : AbstractDatabase(
    networkLoader,
    urlLoader,
    cacheControlLoader
) {

    fun getEdition(editionId: EditionId): Observable<DbResult<Edition>> =
        urlLoader.editionUrl(editionId.value)
            .flatMap { finalUrl: FinalUrl? ->
                finalUrl?.let { url ->
                    val observable: Observable<DbResult<EditionRaw>> = networkLoader.observableStorage.getObservable(
                        url.value,
                        object : TypeToken<EditionRaw>() {}.type
                    ) { forceReload -> networkLoader.load(url, forceReload, CacheControlParams.Overwrite.MAX) }
                    // Starts a load at once without forcing it; the storage also gets its own
                    // reload callback, which passes its forceReload flag through.
                    networkLoader.load(url, false, CacheControlParams.Overwrite.MAX)
                    observable
                } ?: ImmutableObservable<DbResult<EditionRaw>>(DbResult.Failure.NoUrl)
            }
            .dbMap(::parseRawEdition)

}

// Parts that are missing data or have an unknown type are left out of the edition
private fun parseRawEdition(raw: EditionRaw): Edition {
    val info = raw.info
    val parts = ArrayList<EditionPart>()
    for (part in raw.sections) {
        // Only "ad" and "section" are known types. An unknown type or a part missing its fields
        // goes to throwIfDebug, whose fallback yields null here, so the part is skipped.
        val editionPart: EditionPart? = when (part.type) {
            "ad" -> part.ad ?: throwIfDebug("ad missing from Edition Ad") { null }
            "section" -> {
                val laneId = part.laneId
                val title = part.title
                val analyticsMetadata = part.analyticsMetadata
                val items = part.items
                // A section needs laneId, title, analyticsMetadata and items. Color is optional
                // and falls back to black; editorialBoardInfo is passed as it is.
                val section = if (laneId != null && title != null && analyticsMetadata != null && items != null) {
                    EditionSection(
                        laneId.toLong(),
                        title,
                        analyticsMetadata,
                        items,
                        part.color?.let { parseHtmlColor(it) } ?: Color.BLACK,
                        part.editorialBoardInfo
                    )
                } else {
                    null
                }
                section ?: throwIfDebug("laneId, title, analyticsMetadata or items missing for Edition Section") { null }
            }
            else -> throwIfDebug("Edition Section type '${part.type}' not supported") { null }
        }
        if (editionPart != null)
            parts.add(editionPart)
    }
    // The edition id comes from the info block's id, and parts keep the order of raw.sections.
    return Edition(info, EditionId(info.id), parts)
}
