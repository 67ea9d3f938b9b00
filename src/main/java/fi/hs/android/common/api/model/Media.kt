/*
 * Serializable base for media that has an id and an optional picture.
 */
package fi.hs.android.common.api.model

import java.io.Serializable

abstract class Media : Serializable {
    abstract val id: String
    abstract val picture: BoaPicture?
}
