/*
 * Builds a constant segment that shows the personal interests intro card and then the selection
 * segment, both made by the given SegmentProvider and kept as public properties.
 */
package fi.hs.android.personal.interest

import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.personal.interest.segments.PersonalInterestsIntroCardSegment
import fi.hs.android.personal.interest.segments.PersonalInterestsSelectionSegment
import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment

class PersonalInterestsSegment(segmentProvider: SegmentProvider) : ConstantSegment() {
    /**
     * The cast throws ClassCastException if the provider returns another segment type, so the
     * segment fails when it is built rather than when it is used.
     */
    val introCardSegment =
        segmentProvider.createPersonalInterestsIntroCardSegment() as PersonalInterestsIntroCardSegment
    val selectionSegment =
        segmentProvider.createPersonalInterestsSelectionSegment() as PersonalInterestsSelectionSegment

    /**
     * The order of addSegment calls sets display order, with the intro card above the selection
     * list.
     */
    override val init: Segment.SegmentTransaction.() -> Unit = {
        addSegment(introCardSegment)
        addSegment(selectionSegment)
    }
}
