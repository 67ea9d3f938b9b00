/*
 * Derives the item list, media kind and a music flag from a raw kind string and an optional audio
 * container.
 */
package fi.selbenix.booklibrary.feed

public interface AudioInfo {
    public val kindString: String?
    public val audio: AudioItems?

    public val audioItems: List<AudioItem>?
        get() = audio?.items

    public val kind: MediaKind
        get() = MediaKind.fromString(kindString)

    /**
     * Only the album and playlist kinds count as music.
     */
    public val isMusic: Boolean
        get() = kind == MediaKind.ALBUM || kind == MediaKind.PLAYLIST
}
