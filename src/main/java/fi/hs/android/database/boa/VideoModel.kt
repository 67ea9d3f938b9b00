/*
 * A Video implementation whose five properties define its equality, hash code and text form. All
 * properties except id default to null.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Video

/**
 * <p>
 *     Representation of a Video object.
 * </p>
 */
@JsonClass(generateAdapter = true)
class VideoModel(
    override val id: String = "",
    override val crossbowId: String? = null,
    override val thumbnail: BoaPictureModel? = null,
    override val title: String? = null,
    override val url: String? = null
): Video() {

    /**
     * Compares every property with ==, matching the fields that hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is VideoModel) return false
        if(other.id != id) return false
        if(other.crossbowId != crossbowId) return false
        if(other.thumbnail != thumbnail) return false
        if(other.title != title) return false
        if(other.url != url) return false
        return true
    }

    @Suppress("MagicNumber")
    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference gives 0. With every nullable field null, the
        // result is id.hashCode() times 31^4 = 923521, wrapping on Int overflow.
        return (((id.hashCode() * 31 + crossbowId.hashCode()) * 31 +
                thumbnail.hashCode()) * 31 + title.hashCode()) * 31 +
                url.hashCode()
    }

    override fun toString(): String {
        return "VideoModel(id=$id, crossbowId=$crossbowId, " +
                "thumbnail=$thumbnail, title=$title, url=$url)"
    }
}
