/*
 * Resolves a picture id to a file under baseDir.
 */
package fi.hs.android.common.api.network

import com.fenravo.android.extensions.plus
import java.io.File

data class PictureBaseDir(val baseDir: File) {
    fun pictureFile(
        pictureId: String,
        square: Boolean
    ): File = (when (square) {
        false -> pictureId
        else -> null
    } ?: "sqr_$pictureId")
                .let(baseDir::plus)
}
