/*
 * Sealed type naming one playable item by numeric media id, book GUID or RSS podcast episode id.
 */
package fi.pridarel.player2.players.domain

sealed class MediaIdentifier {
    data class MediaIdIdentifier(val mediaId: Int): MediaIdentifier()

    data class BookIdIdentifier(val bookGuid: String): MediaIdentifier()

    data class RssPodcastEpisodeIdIdentifier(val rssPodcastEpisodeId: String): MediaIdentifier()
}
