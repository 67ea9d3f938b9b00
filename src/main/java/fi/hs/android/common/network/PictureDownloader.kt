package fi.hs.android.common.network

import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.isTrue
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging
import okhttp3.Request


fun pictureDownloader(
    network: Network,
    configComponent: Observable<RemoteConfig>,
): PictureDownloader = object : PictureDownloader {
  override fun sync(picture: BoaPicture, destinationFolder: PictureBaseDir, square: Boolean): Boolean {
    logger.debug { "sync ${picture.id} -> ${destinationFolder.baseDir}, square: $square" }

    // create structure in the download directory
    destinationFolder.baseDir.mkdirs()

    val localFile = destinationFolder.pictureFile(picture.id, square)

    // Any file already at this path counts as downloaded, so no request is made.
    if (! localFile.exists()) {
      val url = configComponent.value.picture.getFinalUrl(if (square) picture.squareUrl else picture.url)
      val request = Request.Builder()
        .url(url)
        .get()
        .build()

      val result = network.sync(request)
      // Only a Success response carries a body to save; Failure responses are closed, and any
      // non-Success result returns false.
      if (result is Network.Result.Response.Success) {
        val response = result.response
        if (response.isSuccessful) {
          response.body?.let{
            it.byteStream().use { inputStream ->
              try {
                localFile.createNewFile()
                localFile.outputStream().use { outputStream ->
                  inputStream.copyTo(outputStream)
                }

                true
              } catch (exception: Exception) {
                // delete corrupt file if any
                try { localFile.delete() } catch (deleteException: Exception) { logger.warn { "Failed to delete $localFile" } }
                // log failure
                logger.warn { "Failed to write $localFile" }
                false
              }
            }
          }.isTrue
        } else {
          response.close()
        }

        FenravoUtils.close(result.response)
      } else {
        if (result is Network.Result.Response.Failure) {
          FenravoUtils.close(result.response)
        }
        return false
      }
    }
    return true
  }
}
