/*
 * Implements EditionContentUtils by syncing each picture into the edition's own storage directory
 * through PictureDownloader. The top-level editionContentUtils function builds it and returns it
 * as the interface.
 */
package fi.hs.android.lanecontentservice.edition

import android.content.Context
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.database.boa.Edition
import fi.hs.android.lanecontentservice.EditionContentUtils

class PictureDownloaderEditionContentUtils(
    private val pictureDownloader: PictureDownloader,
) : EditionContentUtils {
    override fun loadImage(context: Context, edition: Edition, picture: BoaPicture, overwrite: Boolean): Boolean {
        // The target is EditionStorage.editionDir for the edition's id, and both the overwrite
        // flag and the Boolean from sync pass through unchanged.
        val targetDir = EditionStorage.editionDir(context, edition.id)
        return pictureDownloader.sync(picture, PictureBaseDir(targetDir), overwrite)
    }
}

fun editionContentUtils(pictureDownloader: PictureDownloader): EditionContentUtils =
    PictureDownloaderEditionContentUtils(pictureDownloader)
