package fi.hs.android.edition

import fi.hs.android.database.boa.EditionAd
import fi.hs.android.database.boa.EditionPart
import fi.hs.android.database.boa.EditionSection
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * The when has no else branch, so any new EditionPart subtype must be added here.
 */
fun positionMarker(part: EditionPart): PositionMarker = when (part) {
    is EditionSection -> SectionPosition(part.laneId)
    is EditionAd -> AdPosition(part.position)
}
