/*
 * Immutable album record: artist, title, kind, cover URL and track identifiers.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import java.net.URL

data class Album(
    val guid: Guid,
    val artist: String,
    val title: String,
    val kind: Kind,
    val coverImageUrl: URL,
    val archiveVersion: Int?,
    val trackGuids: List<Guid>
)
