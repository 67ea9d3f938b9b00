/*
 * Holds every loaded track and album, each keyed by guid.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

data class TrackLibraryMetadata(
    val tracks: Map<Guid, Track>,
    val albums: Map<Guid, Album>,
)
