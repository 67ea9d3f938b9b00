package fi.selbenix.booklibraryui.position

/**
 * Representation of the response from the positions API.
 */
data class ContentPositions(val positions: List<ContentPosition>)
