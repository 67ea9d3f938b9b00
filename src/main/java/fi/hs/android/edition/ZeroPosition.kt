package fi.hs.android.edition

/**
 * The marker of the first page, used while no part is known.
 */
object ZeroPosition : PositionMarker()
