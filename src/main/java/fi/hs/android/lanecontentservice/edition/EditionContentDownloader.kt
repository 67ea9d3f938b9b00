/*
 * Downloads every picture of an edition and reports the outcome to the registered listeners.
 * onSuccess builds the picture list from the edition's sections with the companion helpers, passes
 * each picture to editionContentUtils.loadImage, and reports progress, readiness and success.
 * onFail reports an error unless the download was cancelled. Both paths share the cancel handler,
 * whose cancelSent flag limits the cancel notice to one.
 */
package fi.hs.android.lanecontentservice.edition

import android.content.Context
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.database.boa.BoaPictureModel
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.lanecontentservice.EditionContentUtils
import fi.hs.android.lanecontentservice.LcCancelHandler
import fi.hs.android.lanecontentservice.R
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Logic for downloading edition assets and issue content.
 */
class EditionContentDownloader(
    val editionContentUtils: EditionContentUtils,
    val context: Context,
    listeners: LcDownloaderListenerHolder,
    cancelHandler: LcCancelHandler<in Unit>,
) {

    /**
     * The constructor takes the handler as LcCancelHandler<in Unit>, and an unchecked cast narrows
     * it so the class works with it as LcCancelHandler<Unit>.
     */
    @Suppress("UNCHECKED_CAST")
    val cancelHandler = cancelHandler as LcCancelHandler<Unit>

    val listeners = listeners

    fun onFail(issueId: String) {
        cancelHandler.t = Unit
        // If the failure comes after a cancel, listeners get the cancel notice instead of an
        // error, and only when no earlier call has sent it.
        if (cancelHandler.cancelable.isCancelledObservable().value) {
            if (!cancelHandler.cancelSent) {
                cancelHandler.onCancel(Unit)
                cancelHandler.cancelSent = true
            }
        } else {
            listeners.call<String, Int?>(LcDownloaderListener::onError, "Cannot load issue $issueId", R.string.generic_contentLoadError_network_check_description)
        }
    }

    // Sends the cancel notification once if the download has been cancelled.
    fun runWithCancelHandling() {
        cancelHandler.t = Unit
        if (cancelHandler.cancelable.isCancelledObservable().value && !cancelHandler.cancelSent) {
            cancelHandler.onCancel(Unit)
            cancelHandler.cancelSent = true
        }
    }

    /**
     * Stores every picture of the edition, teaser pictures also in their square form, reporting
     * progress after each; a cancel stops it and is reported once.
     */
    fun onSuccess(edition: Edition) {
        // Teaser pictures are in both sets, so each is loaded twice: first with false, then with
        // true as the last argument of loadImage. toSet removes duplicates only within each set.
        val pictures = allPictures(edition.editionSections).map { it to false } +
            squarePictures(edition.editionSections).map { it to true }
        pictures.forEachIndexed { index, (picture, square) ->
            if (cancelHandler.cancelable.isCancelledObservable().value) {
                runWithCancelHandling()
                return
            }
            editionContentUtils.loadImage(context, edition, picture, square)
            // Progress is the share of pictures handled so far: after the 2nd of 4 it is 2/4 =
            // 0.5. With no pictures the loop never runs, so nothing is divided by zero.
            listeners.call(LcDownloaderListener::onProgress, (index + 1).toFloat() / pictures.size)
        }
        listeners.call(LcDownloaderListener::onReadyForPresentation)
        listeners.call(LcDownloaderListener::onSuccess)
    }

    companion object {

        /**
         * Collects each item's teaser picture, main video thumbnail and main picture, plus the
         * pictures of image and video body parts, and drops nulls.
         */
        private fun allPictures(sections: List<EditionSection>): Set<BoaPicture> = sections.flatMap {
            it.items.flatMap { item ->
                listOfNotNull(item.teaser.picture) + arrayOf(
                    item.article.mainVideo?.thumbnail,
                    item.article
                        .mainPicture,
                ).filterNotNull() + item.article.body.mapNotNullTo(mutableListOf()) { part ->
                    when (part) {
                        is ArticleBodyPart.Img -> {
                            part.picture
                        }

                        is ArticleBodyPart.Video -> {
                            part.video.thumbnail
                        }

                        else -> {
                            null
                        }
                    }
                }
            }
        }.toSet()

        private fun squarePictures(sections: List<EditionSection>): Set<BoaPictureModel> = sections.flatMap {
            it.items.mapNotNull { item ->
                item.teaser.picture
            }
        }.toSet()
    }
}
