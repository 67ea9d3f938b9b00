package fi.hs.android.lanecontentservice

import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.database.boa.EditionDataModel
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.issues.idleUntil
import fi.hs.android.lanecontentservice.edition.EditionStorage
import fi.selbenix.common.StorageOption
import fi.selbenix.editions.internal.util.DataStorage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Old papers are cleaned when the app goes to the background: stored editions that are not loaded,
 * and the least recently read loaded ones beyond the ten kept. The e-paper feed stays.
 */
@RunWith(RobolectricTestRunner::class)
class OldPapersCleanupTest {

    @Test
    fun backgroundRemovesUnloadedAndTheOldestLoadedPapers() {
        val context = RuntimeEnvironment.getApplication()
        val status = GlobalContext.get().get<IssueStatusService>()
        val feed = DataStorage.issuesJsonFile(context, StorageOption.INTERNAL)!!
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
        // The reader leaves the app once the e-paper feed is stored and the loaded papers listed.
        assertTrue(idleUntil(60) { feed.exists() && status.allLoadedOrderedByAccessedDescending().size == 11 })
        activity.pause().stop()

        assertTrue(idleUntil { !leftover.exists() && status.status("e0") == IssueStatus.NotLoaded })
        idleUntil(1) { false }
        assertEquals(loaded.drop(1).toSet(), EditionStorage.getEditionsBaseDir(context).list()!!.toSet())
        assertTrue(loaded.drop(1).all { status.status(it) is IssueStatus.Loaded })
        assertTrue(feed.exists())
    }

    @Test
    fun backgroundRemovesUnloadedPapersAlsoWhenTheFeedCannotBeFetched() {
        // An e-paper service whose app config names an issue list that it does not serve.
        backend.close()
        backend = StandInBackend(StandInBackend.testData("old-papers-cleanup-no-feed"))
        try {
            val context = RuntimeEnvironment.getApplication()
            val leftover = EditionStorage.editionDir(context, EditionId("leftover")).apply { mkdirs() }

            val activity = Robolectric.buildActivity(IssuesArchiveActivity::class.java,
                IssuesArchiveActivity.createIntent(context, IssuesArchiveTab.LOADED, null)).setup()
            assertTrue(idleUntil(60) { backend.requests.any { "/v4/missing.json 404" in it } })
            activity.pause().stop()

            assertTrue(idleUntil { !leftover.exists() })
        } finally {
            backend.close()
            backend = StandInBackend(StandInBackend.testData("old-papers-cleanup"))
        }
    }

    companion object {
        private lateinit var backend: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("old-papers-cleanup"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }
}
