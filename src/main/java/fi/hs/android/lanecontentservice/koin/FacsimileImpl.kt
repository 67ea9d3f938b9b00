/*
 * Wraps a facsimile issue's fields in an immutable value type that implements Facsimile, and turns
 * it back into a raw database model on request.
 */
package fi.hs.android.lanecontentservice.koin

import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.api.model.RawIssue
import fi.hs.android.database.boa.FacsimileModel
import java.util.UUID

internal data class FacsimileImpl(
    override val id: String,
    override val title: String,
    override val startDate: Long,
    override val product: String,
    override val picture: Picture,
    override val uuid: UUID
) : Facsimile() {
    /**
     * Only the id (as guid) and the product reach the raw model; title, startDate, picture and
     * uuid are not carried over.
     */
    override fun toRaw(): RawIssue {
        return FacsimileModel(
            guid = id,
            product = product
        )
    }
}
