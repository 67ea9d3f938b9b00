package fi.hs.android.article.persistence

import com.facebook.appevents.AppEventCollection
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.database.boa.ArticleModel
import java.util.concurrent.Executors
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class ArticlePicturePersistor(
    private val pictureDownloader: PictureDownloader
) {
    val executor = Executors.newSingleThreadExecutor()

    /**
     * Returns at once; downloads happen later on this class's own thread.
     */
    fun persistPictures(baseFolder: AppEventCollection, article: ArticleModel) {
        executor.submit(Runnable {
            val articleId = ArticleId(article.id)
            val baseDir = PictureBaseDir(baseFolder.articleDir(articleId.value))

            // Non-media body parts and absent main media become null here and are dropped below.
            val mediaList = article.body.map {
                when (it) {
                    is ArticleBodyPart.Img -> it.picture
                    is ArticleBodyPart.Video -> it.video
                    else -> null
                }
            } + article.mainPicture + article.mainVideo

            // E.g. body [Img, Text, Video] plus a main picture and no main video gives three
            // pictures.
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
}
