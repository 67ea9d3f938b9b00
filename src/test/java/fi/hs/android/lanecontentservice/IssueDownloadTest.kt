package fi.hs.android.lanecontentservice

import androidx.work.WorkManager
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.database.boa.EditionDataModel
import fi.hs.android.edition.EditionActivity.Companion.editionId
import fi.hs.android.issues.idleUntil
import fi.hs.android.lanecontentservice.autodownload.DownloadWorker
import fi.hs.android.lanecontentservice.edition.EditionStorage
import fi.hs.android.lanecontentservice.listener.LcStatusUpdater
import fi.hs.android.news.config
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Downloads: an edition is downloaded with its pictures, marked loaded and then opened. */
@RunWith(RobolectricTestRunner::class)
class IssueDownloadTest {

    /**
     * The application is used both to start the download and to look up its recorded services and
     * activities through its shadow.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Looked up on first use, not when the test instance is built.
     */
    private val status by lazy { GlobalContext.get().get<IssueStatusService>() }

    /**
     * Only the id varies between tests, so "ed1" and "ed2" alone decide what the backend has to
     * serve.
     */
    private fun issue(id: String) = EditionDataModel(id, "Päivän lehti", 1700000000000, null, "Aamulehti")

    /** Opens the issue as the app does once the reader may read it, and runs the download service. */
    private fun download(issue: EditionDataModel) {
        GlobalContext.get().get<LaneContentService>().startDownloadForOpen(context, issue)
        // Drains the recorded service starts up to the DownloadService one; first throws if none
        // was started, which fails the test.
        val request = generateSequence { shadowOf(context).nextStartedService }
            .first { it.component?.className == DownloadService::class.java.name }
        // Runs the service's start by hand with no flags and start id 1.
        Robolectric.buildService(DownloadService::class.java, request).create().startCommand(0, 1)
    }

    @Test
    fun editionIsDownloadedAndOpened() {
        download(issue("ed1"))

        assertTrue(idleUntil { status.status("ed1") is IssueStatus.Loaded })
        // The teaser picture is stored as it is and squared.
        assertEquals(2, EditionStorage.editionDir(context, EditionId("ed1")).list()!!.size)
        // The spaces around the path mean only requests for exactly this path are counted.
        assertEquals(2, backend.requests.count { " localhost:8080/papers/pictures/1.jpg " in it })
        // The started activity carries the edition's id, so it is the downloaded edition that
        // opens.
        assertEquals(EditionId("ed1"), shadowOf(context).nextStartedActivity.editionId)
    }

    @Test
    fun failedDownloadLeavesTheIssueNotLoadedAndUnopened() {
        // An edition the backend doesn't have.
        download(issue("ed2"))

        // Waiting for the backend request as well keeps the NotLoaded check from passing before
        // the download was even tried.
        assertTrue(idleUntil { backend.requests.any { "/edition/ed2 " in it } && status.status("ed2") is IssueStatus.NotLoaded })
        // A further second of looper time, so a status that changed later would show in the next
        // check.
        idleUntil(1) { false }
        assertTrue(status.status("ed2") is IssueStatus.NotLoaded)
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun issueReadyForPresentationIsReadableBeforeItHasFullyLoaded() {
        // The updater writes straight to the shared status service; no download runs.
        val updater = LcStatusUpdater(status)
        updater.onDownloadStart(issue("ed1"))
        updater.onProgress(issue("ed1"), 0.5f)
        updater.onReadyForPresentation(issue("ed1"))

        // Readable follows from the ready-for-presentation call even though progress stopped at
        // 0.5.
        assertEquals(IssueStatus.Loaded.Readable, status.status("ed1"))
    }

    @Test
    fun pushDownloadIsScheduledWhenTheConfigAllowsNoDelay() {
        // Waits until the app has parsed the delay as 0L, not just received the string.
        config(mapOf("auto_download_max_delay" to "0")) { it.autoDownload.maxDelay.value == 0L }
        GlobalContext.get().get<Settings>().facsimileAutoDownloadObservable.value = Settings.FacsimileAutoDownloadMode.WIFIANDMOBILE

        GlobalContext.get().get<LaneContentService>().startPushDownload(context, "ed1", true)

        // get blocks on WorkManager's future; exactly one work item carries DownloadWorker's class
        // name as its tag.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag(DownloadWorker::class.java.name).get().size)
    }

    companion object {
        private lateinit var backend: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("edition"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }
}
