/*
 * Groups the edition and facsimile openers so both can be passed as one value.
 */
package fi.hs.android.lanecontentservice.open

import fi.hs.android.lanecontentservice.edition.EditionOpener
import fi.hs.android.lanecontentservice.facsimile.FacsimileOpener

class LcOpenerHolder(
    val editionOpener: EditionOpener,
    val facsimileOpener: FacsimileOpener
)
