/*
 * Builds a cover image URL for an edition, scaled to fit a bounding box, from its catalog entry's
 * cover image URL.
 */
package fi.selbenix.editions.internal

import fi.selbenix.common.IntSize
import fi.selbenix.common.ui.ScaledImageUrlProvider
import fi.selbenix.editions.EditionCoverUrlProvider
import fi.selbenix.editions.internal.catalog.IssueCatalog
import java.net.URL
import java.util.UUID

class EditionCoverUrlProviderImpl(private val issueCatalog: IssueCatalog) :
    EditionCoverUrlProvider {

    override fun coverUrlForEdition(editionId: UUID, boundingBoxSize: IntSize): URL? =
        issueCatalog.issue(editionId)?.coverImageUrl?.let {
            URL(
                ScaledImageUrlProvider.scaledImageUrl(
                    it,
                    boundingBoxSize,
                    1,
                    ScaledImageUrlProvider.ScaledImageMode.FIT
                )
            )
        }
}
