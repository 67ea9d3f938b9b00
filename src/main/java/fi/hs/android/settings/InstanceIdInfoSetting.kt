/*
 * Adds an info row that shows the given instance hex ID, wrapped in an ImmutableObservable because
 * the value is fixed.
 */
package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.ImmutableObservable

val instanceIdInfo: Segment.SegmentTransaction.(String) -> Unit = { instanceHexId ->

    addInfo(R.string.settings_instance_id, value = ImmutableObservable(instanceHexId))
}
