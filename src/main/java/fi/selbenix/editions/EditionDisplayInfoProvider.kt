package fi.selbenix.editions

import java.util.UUID

interface EditionDisplayInfoProvider {
    /**
     * Display information of the `Edition`, or null when it is not in the catalog.
     */
    fun displayInfoForEdition(editionId: UUID): EditionDisplayInfo?
}
