package fi.hs.android.common.api.network

import android.net.Uri
import fi.hs.android.common.api.model.BoaPicture
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

interface PictureDownloader {

    /**
     * Downloads the picture into [destinationFolder] unless it is there already; returns whether
     * the file is there afterwards.
     */
    fun sync(picture: BoaPicture, destinationFolder: PictureBaseDir, square: Boolean): Boolean

    /**
     * Stores a copy of the contents under [url], replacing any earlier copy.
     */
    fun populatePictureContentsToStorage(url: Uri, outputStream: ByteArrayOutputStream)

    fun populatePictureContentsToStorage(url: Uri, inputStream: InputStream)

    /**
     * Downloads the picture at once; null when that fails. The flow gives [url] with the open
     * contents, which the collector closes.
     */
    fun getPictureContentOrNull(url: String): Flow<Pair<Uri, InputStream>>?
}
