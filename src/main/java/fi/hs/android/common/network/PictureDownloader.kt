/*
 * Fetches pictures over Network and stores them as files. Every remote URL is first passed through
 * the current RemoteConfig's getFinalUrl. sync downloads a picture into its folder only when the
 * file is missing. getPictureContentOrNull hands the response stream to the caller. The populate
 * methods write bytes the caller already holds into storageDir, under a name derived from the URL.
 * Responses are closed on every path except when the body stream is returned.
 */
package fi.hs.android.common.network

import android.net.Uri
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.extensions.plus
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import info.ljungqvist.yaol.Observable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import mu.KotlinLogging
import okhttp3.Request
import okio.ByteString.Companion.encodeUtf8


fun pictureDownloader(
    network: Network,
    configComponent: Observable<RemoteConfig>,
    storageDir: File,
): PictureDownloader = object : PictureDownloader {
  // Returns true if the file already exists or was written now, and false on a network failure, an
  // HTTP error, a missing body or a write error.
  override fun sync(picture: BoaPicture, destinationFolder: PictureBaseDir, square: Boolean): Boolean {
    logger.debug { "sync ${picture.id} -> ${destinationFolder.baseDir}, square: $square" }

    // create structure in the download directory
    destinationFolder.baseDir.mkdirs()

    val localFile = destinationFolder.pictureFile(picture.id, square)

    if (! localFile.exists()) {
      // The config is read on every call, so a changed picture setting applies to the next
      // download.
      val url = configComponent.value.picture.getFinalUrl(if (square) picture.squareUrl else picture.url)
      val request = Request.Builder()
        .url(url)
        .get()
        .build()

      val result = network.sync(request)
      if (result is Network.Result.Response.Success) {
        val response = result.response
        val success = if (response.isSuccessful) {
          // A missing body makes this expression null, so the sync is not reported as a success.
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
          false
        }

        FenravoUtils.close(result.response)
        return success
      } else {
        // Only Success and Failure carry a response to close; any other result simply returns
        // false.
        if (result is Network.Result.Response.Failure) {
          FenravoUtils.close(result.response)
        }
        return false
      }
    }
    return true
  }

  // The file for this URL is overwritten with the buffered bytes.
  override fun populatePictureContentsToStorage(url: Uri, outputStream: ByteArrayOutputStream) {
    storageFile(url).outputStream().use { outputStream.writeTo(it) }
  }

  override fun populatePictureContentsToStorage(url: Uri, inputStream: InputStream) {
    storageFile(url).outputStream().use { inputStream.copyTo(it) }
  }

  // On success the open body stream is emitted once, keyed by the URL before getFinalUrl, and
  // closing it is left to whoever collects it.
  override fun getPictureContentOrNull(url: String): Flow<Pair<Uri, InputStream>>? {
    val request = Request.Builder()
      .url(configComponent.value.picture.getFinalUrl(url))
      .get()
      .build()

    val result = network.sync(request)
    if (result is Network.Result.Response.Success) {
      if (result.response.isSuccessful) {
        result.response.body?.let { return flowOf(Uri.parse(url) to it.byteStream()) }
      }
      // Reached for an HTTP error or a null body, so the unused response is released.
      FenravoUtils.close(result.response)
    } else if (result is Network.Result.Response.Failure) {
      FenravoUtils.close(result.response)
    }
    return null
  }

  // One file per URL, named by the URL's MD5 like OkHttp's cache entries.
  private fun storageFile(url: Uri): File =
    storageDir.apply { mkdirs() } + url.toString().encodeUtf8().md5().hex()
}
