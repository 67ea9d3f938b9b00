package fi.hs.android.lanecontentservice.edition

import android.content.Context
import fi.hs.android.common.api.EditionId
import java.io.File

/**
 * Where downloaded editions are kept: one directory per edition, named by its id, under one base
 * directory.
 */
object EditionStorage {
    fun getEditionsBaseDir(context: Context): File = File(context.filesDir, "editions")

    fun editionDir(context: Context, id: EditionId): File = File(getEditionsBaseDir(context), id.value)
}

fun Context.editionDir(id: EditionId): File = EditionStorage.editionDir(this, id)
