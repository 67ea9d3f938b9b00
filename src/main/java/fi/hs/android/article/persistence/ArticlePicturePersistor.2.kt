package fi.hs.android.article.persistence

import android.net.Uri
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.LocalBoaPicture
import fi.hs.android.common.api.network.PictureDownloader
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform
import mu.KotlinLogging
import java.io.InputStream

private val logger = KotlinLogging.logger {}

/**
 * This class is responsible for persisting articles pictures to storage
 */
internal class ArticlePicturePersistor(
        private val pictureDownloader: PictureDownloader
) {
  /**
   * Pictures that yield no wrapper are skipped, and the others are still stored.
   */
  suspend fun populateStorageWithCopiesOfLocalPictures(pictures: Iterable<LocalBoaPicture>) =
      pictures.forEach { picture ->
        picture.toOutputStreamWrapperPictureOrNull()?.run {
          pictureDownloader.populatePictureContentsToStorage(outputStreamWrapper.url,
              outputStreamWrapper.outputStream)
        }
      }

  /**
   * The opt-in is needed because flattenMerge is an experimental coroutines API.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  suspend fun populateStorageWithCopiesOfRemotePictures(pictures: Iterable<BoaPicture>) =
      pictures.asFlow().transform { picture ->
        emit(try {
          // A null result or a thrown exception only logs a warning and skips this picture, so one
          // failed download does not stop the rest.
          pictureDownloader.getPictureContentOrNull(picture.url) ?: run {
            logger.warn { "Failed to download contents of picture of URL '${picture.url}'." }
            return@transform
          }
        } catch (e: Exception) {
          logger.warn(e) { "Failed to download contents of picture of URL '${picture.url}'." }
          return@transform
        })
      }.flattenMerge().toList().forEach { (remoteUri: Uri, inputStream: InputStream) ->
        inputStream.use {
          // use closes each stream after its contents are stored, even if storing throws.
          pictureDownloader.populatePictureContentsToStorage(remoteUri, inputStream)
        }
      }
}
