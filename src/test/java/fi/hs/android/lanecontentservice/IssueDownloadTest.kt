package fi.hs.android.lanecontentservice

import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.database.boa.EditionDataModel
import fi.hs.android.edition.EditionActivity.Companion.editionId
import fi.hs.android.issues.PapersBackend
import fi.hs.android.issues.idleUntil
import fi.hs.android.lanecontentservice.edition.EditionStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    private val context = RuntimeEnvironment.getApplication()
    private val edition = javaClass.getResource("/fi/hs/android/edition/edition.json")!!.readText()
    private val issue = EditionDataModel("ed1", "Päivän lehti", 1700000000000, null, "Aamulehti")
    private val status by lazy { GlobalContext.get().get<IssueStatusService>() }

    /** Opens the issue as the app does once the reader may read it, and runs the download service. */
    private fun download() {
        GlobalContext.get().get<LaneContentService>().startDownloadForOpen(context, issue)
        val request = generateSequence { shadowOf(context).nextStartedService }
            .first { it.component?.className == DownloadService::class.java.name }
        Robolectric.buildService(DownloadService::class.java, request).create().startCommand(0, 1)
    }

    @Test
    fun editionIsDownloadedAndOpened() {
        PapersBackend(mapOf("/edition/ed1" to edition, "/img/1.jpg" to "jpeg")).use { backend ->
            download()

            assertTrue(idleUntil { status.status("ed1") is IssueStatus.Loaded })
            // The teaser picture is stored as it is and squared.
            assertEquals(2, EditionStorage.editionDir(context, EditionId("ed1")).list()!!.size)
            assertEquals(2, backend.requests.count { it.endsWith("/img/1.jpg") })
            assertEquals(EditionId("ed1"), shadowOf(context).nextStartedActivity.editionId)
        }
    }

    @Test
    fun failedDownloadLeavesTheIssueNotLoadedAndUnopened() {
        PapersBackend(emptyMap()).use { backend ->
            download()

            assertTrue(idleUntil { backend.requests.isNotEmpty() && status.status("ed1") is IssueStatus.NotLoaded })
            idleUntil(1) { false }
            assertTrue(status.status("ed1") is IssueStatus.NotLoaded)
            assertNull(shadowOf(context).nextStartedActivity)
        }
    }
}
