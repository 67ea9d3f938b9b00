/*
 * Flattens a raw papers response into Papers by taking the edition's lane item as the cover.
 */
package fi.hs.android.database

import fi.hs.android.database.boa.Papers
import fi.hs.android.database.boa.PapersRaw

internal object PapersPageMapper : (PapersRaw) -> Papers {

    override fun invoke(papersRaw: PapersRaw) =
        Papers(
            editionCover = papersRaw.edition?.laneItem,
            papers = papersRaw.papers,
            analyticsMetadata = papersRaw.analyticsMetadata
        )
}
