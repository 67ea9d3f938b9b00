package fi.hs.android.lanecontentservice

import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.database.boa.EditionDataModel
import fi.hs.android.issues.EMPTY_EDITIONS_FEED
import fi.hs.android.issues.PapersBackend
import fi.hs.android.issues.PapersTestApplication
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.issues.idleUntil
import fi.hs.android.lanecontentservice.edition.EditionStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Old papers are cleaned when the app goes to the background: stored editions that are not loaded,
 * and the least recently read loaded ones beyond the ten kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PapersTestApplication::class)
class OldPapersCleanupTest {

    @Test
    fun backgroundRemovesUnloadedAndTheOldestLoadedPapers() {
        PapersBackend(mapOf("/editions/issues" to EMPTY_EDITIONS_FEED)).use {
            val context = RuntimeEnvironment.getApplication()
            val status = GlobalContext.get().get<IssueStatusService>()
            val dir = { id: String -> EditionStorage.editionDir(context, EditionId(id)).apply { mkdirs() } }
            // Eleven loaded editions, read in order e0 ... e10, and a leftover that is not loaded.
            val loaded = (0..10).map { "e$it" }
            loaded.forEach { id ->
                dir(id)
                status.setLoaded(EditionDataModel(id, id, 1700000000000, null, "Aamulehti"))
                Thread.sleep(2)
            }
            val leftover = dir("leftover")

            val activity = Robolectric.buildActivity(IssuesArchiveActivity::class.java,
                IssuesArchiveActivity.createIntent(context, IssuesArchiveTab.LOADED, null)).setup()
            // The reader leaves the app once the e-paper service is up and the loaded papers listed.
            assertTrue(idleUntil(60) { status.allLoadedOrderedByAccessedDescending().size == 11 })
            activity.pause().stop()

            assertTrue(idleUntil { !leftover.exists() && status.status("e0") == IssueStatus.NotLoaded })
            idleUntil(1) { false }
            assertEquals(loaded.drop(1).toSet(), EditionStorage.getEditionsBaseDir(context).list()!!.toSet())
            assertTrue(loaded.drop(1).all { status.status(it) is IssueStatus.Loaded })
        }
    }
}
