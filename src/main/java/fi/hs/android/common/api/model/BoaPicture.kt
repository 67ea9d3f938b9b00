/*
 * Media that is itself a picture: picture returns this, so callers reach the same object through
 * either type.
 */
package fi.hs.android.common.api.model

abstract class BoaPicture : Media(), Picture {
    abstract val caption: String?
    abstract val photographer: String?
    abstract val photographerAndAgency: String?
    abstract val squareUrl: String
    abstract val url: String

    override val picture: BoaPicture get() = this
}
