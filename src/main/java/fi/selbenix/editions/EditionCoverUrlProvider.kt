package fi.selbenix.editions

import fi.selbenix.common.IntSize
import java.net.URL
import java.util.UUID

interface EditionCoverUrlProvider {
    /**
     * URL of the `Edition`'s cover image scaled to fit the bounding box, or null when unknown.
     */
    fun coverUrlForEdition(editionId: UUID, boundingBoxSize: IntSize): URL?
}
