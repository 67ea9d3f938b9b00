package fi.selbenix.booklibraryui.position

/**
 * The response from the content positions API together with its [etag].
 */
internal data class ContentPositionsResponse(val contentPositions: ContentPositions, val etag: String?)
