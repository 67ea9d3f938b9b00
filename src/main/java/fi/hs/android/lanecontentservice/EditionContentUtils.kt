package fi.hs.android.lanecontentservice

import android.content.Context
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.database.boa.Edition

/**
 * Stores the content of an edition for reading offline.
 */
interface EditionContentUtils {
    /**
     * Stores the picture in the edition's directory; returns whether it is there afterwards.
     */
    fun loadImage(context: Context, edition: Edition, picture: BoaPicture, overwrite: Boolean): Boolean
}
