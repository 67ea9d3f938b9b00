package fi.hs.android.common.api.model

import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * A BoaPicture whose contents are kept on the device in [localFile]; [url] stays the key it is
 * known by.
 */
abstract class LocalBoaPicture : BoaPicture() {
    abstract val localFile: File

    /**
     * Null when [localFile] is not a file.
     */
    fun toOutputStreamWrapperPictureOrNull(): OutputStreamWrapperPicture? =
        localFile.takeIf { it.isFile }?.let { file ->
            val outputStream = ByteArrayOutputStream()
            file.inputStream().use { it.copyTo(outputStream) }
            OutputStreamWrapperPicture(OutputStreamWrapper(Uri.parse(url), outputStream))
        }
}
