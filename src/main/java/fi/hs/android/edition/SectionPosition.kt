/*
 * Marks a section page by lane id; equality compares the id.
 */
package fi.hs.android.edition

data class SectionPosition(val laneId: Long) : PositionMarker()
