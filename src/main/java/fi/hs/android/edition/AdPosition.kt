package fi.hs.android.edition

/**
 * A data class, so two markers of the same ad position compare equal.
 */
data class AdPosition(val position: String) : PositionMarker()
