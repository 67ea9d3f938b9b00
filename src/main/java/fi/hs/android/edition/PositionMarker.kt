/*
 * Common type for the markers that identify which edition part is shown.
 */
package fi.hs.android.edition

sealed class PositionMarker
