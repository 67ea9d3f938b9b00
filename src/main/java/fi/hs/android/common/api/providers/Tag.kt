package fi.hs.android.common.api.providers

import fi.hs.android.common.api.model.BoaPicture
import java.io.Serializable

/**
 * A tag with an id, a title and an optional picture.
 */
interface Tag : Serializable {

    val id: String

    val picture: BoaPicture?

    val title: String

    companion object {
        /**
         * The returned object does not override equals, so two tags made with equal values compare
         * unequal.
         */
        fun create(id: String, title: String, picture: BoaPicture?): Tag = object : Tag {
            override val id: String = id
            override val title: String = title
            override val picture: BoaPicture? = picture
        }
    }
}
