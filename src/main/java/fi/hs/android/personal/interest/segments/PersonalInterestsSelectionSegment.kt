/*
 * Keeps the user's chosen tag strings in an observable seeded with the constructor's set; the
 * segment's init block runs no steps.
 */
package fi.hs.android.personal.interest.segments

import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.mutableObservable

/**
 * The user's choice of interests, starting from the given selection.
 */
class PersonalInterestsSelectionSegment(selectionList: Set<String>) : ConstantSegment() {

    val subscribedTags: MutableObservable<Set<String>> = mutableObservable(selectionList)

    override val init: Segment.SegmentTransaction.() -> Unit = { }
}
