/*
 * Pairs the server's content positions with a nullable etag string.
 */
package fi.selbenix.booklibraryui.position

internal data class ServerState(
    val contentPositions: ContentPositions,
    val etag: String?
)
