package fi.hs.android.common.api.network

import fi.hs.android.common.api.model.BoaPicture

interface PictureDownloader {

    /**
     * Downloads the picture into [destinationFolder] unless it is there already; returns whether
     * the file is there afterwards.
     */
    fun sync(picture: BoaPicture, destinationFolder: PictureBaseDir, square: Boolean): Boolean
}
