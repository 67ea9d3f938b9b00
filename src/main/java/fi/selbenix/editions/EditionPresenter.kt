package fi.selbenix.editions

import android.content.Context
import android.content.Intent

import fi.selbenix.common.interfaces.Cancelable

import java.util.UUID

/**
 * Entry-point for using this `Editions` library.
 */
interface EditionPresenter {

    /**
     * Downloads the `Edition`'s resource to the device.
     * @param editionId The id of the `Edition` to be downloaded.
     * @param downloadProgressListener Listener to get progress, state, and error for downloads.
     * @return [Cancelable] for the download, or null when it could not start.
     */
    fun downloadEdition(editionId: UUID, downloadProgressListener: DownloadProgressListener): Cancelable?

    /**
     * Asynchronously prepares an `Intent` for opening the `Edition`'s resource on the device.
     * @param editionId The id of the `Edition` to be opened.
     * @param onIntentReady Closure that takes the `Intent` to be used for opening the resource on the device.
     */
    fun getOpenEditionIntent(editionId: UUID, onIntentReady: (Intent?, OpenError?) -> Unit)

    /**
     * Opens the `Edition`'s content using the provided `context`.
     * @param editionId The id of the `Edition` to be opened.
     * @param context Calling Activity's context.
     */
    fun openEdition(editionId: UUID, context: Context, onFinishedOpening: (OpenError?) -> (Unit))
}
