package fi.selbenix.editions

import java.util.UUID

interface EditionProductsProvider {
    /**
     * The product tag of the `Edition`, or null when it is not in the catalog.
     */
    fun productTagForEdition(editionId: UUID): String?
}
