/*
 * Copies article pictures into local storage through the picture downloader. persistPictures
 * queues one job per article on its own single thread, collecting pictures from image and video
 * body parts, the lead picture and the lead video. The two suspending populate functions copy
 * local pictures through their output streams, and they fetch remote picture contents before
 * writing each stream to storage.
 */
package fi.hs.android.article.persistence

import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.database.boa.ArticleModel
import java.util.concurrent.Executors
import mu.KotlinLogging
import android.net.Uri
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.LocalBoaPicture
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform
import java.io.InputStream

private val logger = KotlinLogging.logger {}

class ArticlePicturePersistor(
    private val pictureDownloader: PictureDownloader
) {
    /**
     * Because there is only one thread, picture syncs for successive articles run one after
     * another and never overlap.
     */
    val executor = Executors.newSingleThreadExecutor()

    fun persistPictures(baseFolder: ArticlesBaseDir, article: ArticleModel) {
        executor.submit(Runnable {
            val articleId = ArticleId(article.id)
            val baseDir = PictureBaseDir(baseFolder.articleDir(articleId.value))

            // Body parts other than Img and Video map to null, the lead picture and video are
            // appended even when null, and mapNotNull below drops every null. For example, a body
            // with two images and one text part plus a lead picture yields three syncs with false,
            // and then the lead picture is synced once more with true.
            val mediaList = article.body.map {
                when (it) {
                    is ArticleBodyPart.Img -> it.picture
                    is ArticleBodyPart.Video -> it.video
                    else -> null
                }
            } + article.mainPicture + article.mainVideo

            val mediaListPictures = mediaList.mapNotNull { it?.picture }
            // The lead media picture is synced once more with the flag set
            val videoPictures = listOf(article.mainVideo ?: article.mainPicture).mapNotNull { it?.picture }

            mediaListPictures.forEach { picture ->
                val synced = pictureDownloader.sync(picture, baseDir, false)
                logger.debug { "Persisted picture $picture: $synced" }
            }

            videoPictures.forEach { picture ->
                val synced = pictureDownloader.sync(picture, baseDir, true)
                logger.debug { "Persisted main picture $picture: $synced" }
            }
        })
    }

  /**
   * A picture that gives no output-stream wrapper is skipped.
   */
  suspend fun populateStorageWithCopiesOfLocalPictures(pictures: Iterable<LocalBoaPicture>) =
      pictures.forEach { picture ->
        picture.toOutputStreamWrapperPictureOrNull()?.run {
          pictureDownloader.populatePictureContentsToStorage(outputStreamWrapper.url,
              outputStreamWrapper.outputStream)
        }
      }

  /**
   * A null result or an exception is logged, and nothing is emitted for that picture. flattenMerge
   * collects the fetched flows concurrently, so the list may not follow the input order, and every
   * stream is opened before any is written.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  suspend fun populateStorageWithCopiesOfRemotePictures(pictures: Iterable<BoaPicture>) =
      pictures.asFlow().transform { picture ->
        emit(try {
          pictureDownloader.getPictureContentOrNull(picture.url) ?: run {
            logger.warn { "Failed to download contents of picture of URL '${picture.url}'." }
            return@transform
          }
        } catch (e: Exception) {
          logger.warn(e) { "Failed to download contents of picture of URL '${picture.url}'." }
          return@transform
        })
      }.flattenMerge().toList().let { contents ->
        contents.forEachIndexed { index, (remoteUri: Uri, inputStream: InputStream) ->
          try {
            inputStream.use {
              pictureDownloader.populatePictureContentsToStorage(remoteUri, inputStream)
            }
          } catch (e: Throwable) {
            // If a write fails, the streams not yet written are closed quietly before rethrowing;
            // the failing stream was already closed by use.
            contents.drop(index + 1).forEach { (_, stream: InputStream) -> runCatching { stream.close() } }
            throw e
          }
        }
      }
}
