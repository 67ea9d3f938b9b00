/*
 * Picture keyed by a UUID; its id is the UUID's string form.
 */
package fi.hs.android.common.api.model

import java.util.UUID

data class FacsimilePicture(val uuid: UUID, override val height: Int, override val width: Int) :
    Picture {

    override val id: String = uuid.toString()
}
