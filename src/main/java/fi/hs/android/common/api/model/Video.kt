package fi.hs.android.common.api.model

abstract class Video : Media() {
    abstract val crossbowId: String?
    abstract val title: String?
    abstract val url: String?
    abstract val thumbnail: BoaPicture?
    /**
     * For videos the Media picture is always the thumbnail.
     */
    override val picture: BoaPicture? get() = thumbnail
}
