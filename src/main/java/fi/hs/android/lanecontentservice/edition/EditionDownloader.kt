/*
 * Prepares one edition for reading. start() reports onStart, then asks the status service whether
 * the issue is loaded. If it is, the edition is read from the database and reported ready,
 * openable and successful. If not, it is read and its content is handed to
 * EditionContentDownloader on a new thread. Cancelling sets an observable flag and marks the issue
 * not loaded.
 */
package fi.hs.android.lanecontentservice.edition

import android.content.Context

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.whenReady
import fi.hs.android.lanecontentservice.EditionContentUtils
import fi.hs.android.lanecontentservice.LcCancelHandler
import fi.hs.android.lanecontentservice.LcCancelable
import fi.hs.android.lanecontentservice.LcDownloader
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import fi.hs.android.lanecontentservice.open.LcOpenerHolder

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

import kotlin.concurrent.thread

class EditionDownloader(
    val context: Context,
    override val issue: EditionData,
    listeners: LcDownloaderListenerHolder,
    openerHolder: LcOpenerHolder,
    private val db: EditionDatabase,
    private val statusService: IssueStatusService,
    private val editionContentUtils: EditionContentUtils
) : LcDownloader, LcCancelable {

    private val opener = openerHolder.editionOpener

    // Uses the holder that already contains the error handler
    private val editionContentDownloader by lazy {
        // Created lazily, so cancelHandler, which is declared further down, is already set when
        // start() first uses this.
        EditionContentDownloader(editionContentUtils, context, this.listeners.add(opener), cancelHandler)
    }

    private val errorHandler = EditionErrorHandler(context, db, statusService)

    private val listeners = listeners.add(errorHandler)

    private val cancelledObservable = mutableObservable(false)
    /**
     * Assigning this updates cancelledObservable, so observers of isCancelledObservable() see the
     * change.
     */
    private var isCancelled by cancelledObservable
    override fun cancel() {
        isCancelled = true
        statusService.setNotLoaded(issue.id)
    }

    override fun delete() {
        errorHandler.deleteEditionData(issue)
    }

    // Reports cancellation to the listeners given to the constructor
    private val cancelHandler = object : LcCancelHandler<Unit>(this) {
        override fun onCancel(t: Unit) {
            listeners.call(LcDownloaderListener::onError, true, "peruutettu")
        }
    }

    override fun isCancelledObservable(): Observable<Boolean> = cancelledObservable

    override fun start() {
        listeners.call(LcDownloaderListener::onStart)
        // Only a Loaded status skips the download; any other status goes to the else branch.
        if (statusService.status(issue.id) is IssueStatus.Loaded) {
            db.getEdition(issue.editionId).whenReady {
                when (it) {
                    is DbResult.Success -> {
                        // Set before the callbacks so that listeners can read the stored edition
                        // info while handling them.
                        listeners.issue = it.value.info
                        listeners.call(LcDownloaderListener::onReadyForPresentation)
                        opener.canBeOpened(issue.id, Unit)
                        listeners.call(LcDownloaderListener::onSuccess)
                    }
                    is DbResult.Failure -> {
                        // A failed read of a loaded edition is reported through the same failure
                        // path as a download.
                        editionContentDownloader.onFail(issue.id)
                    }
                }
            }
        }
        else {
            listeners.call(LcDownloaderListener::onDownloadStart)
            db.getEdition(issue.editionId).whenReady {
                when (it) {
                    is DbResult.Success -> {
                        listeners.issue = it.value.info
                        // onSuccess runs on its own thread, so the whenReady callback returns
                        // without waiting for the content download.
                        thread(name = "editionDownloader Success thread") {
                            editionContentDownloader.onSuccess(it.value)
                        }
                    }
                    is DbResult.Failure -> {
                        editionContentDownloader.onFail(issue.id)
                    }
                }
            }
        }
    }

}
