/*
 * Writes an issues feed to the file DataStorage gives for internal storage, then creates a
 * download folder holding a marker file for the first of the feed's two issues.
 * IssueCatalog.updateIssues then runs through AllIssuesLoader. The assertions check that the
 * catalog keeps the feed's order and takes each issue's name and cover URL from the feed, and that
 * DownloadedEditionsProviderImpl reports only the issue whose folder holds the marker.
 */
package fi.selbenix.editions.internal

import fi.selbenix.common.StorageOption
import fi.selbenix.editions.internal.catalog.IssueCatalog
import fi.selbenix.editions.internal.io.AllIssuesLoader
import fi.selbenix.editions.internal.util.DataStorage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor

/** E-paper archive: the issues feed on disk becomes the catalog, with the downloaded issues marked. */
@RunWith(RobolectricTestRunner::class)
class EditionArchiveTest {
    /**
     * Fixed UUIDs let the expected order of allIssues be written out; the feed lists Monday first.
     */
    private val monday = UUID.fromString("00000000-0000-0000-0000-000000000001")
    private val tuesday = UUID.fromString("00000000-0000-0000-0000-000000000002")

    private fun issue(id: UUID, name: String) = """
        {"guid": "$id", "name": "$name", "product_name": "Paper", "product_tag": "paper",
         "published_at": "2024-02-05T05:00:00+02:00", "is_available_free": false,
         "master_cover": {"url": "https://img.example/$name.jpg", "width": 800, "height": 1200}}"""

    @Test
    fun catalogListsTheFeedIssuesAndTheDownloadedOnes() {
        val context = RuntimeEnvironment.getApplication()
        val feed = DataStorage.issuesJsonFile(context, StorageOption.INTERNAL)!!
        feed.parentFile!!.mkdirs()
        feed.writeText("""{"issues": [${issue(monday, "Monday")}, ${issue(tuesday, "Tuesday")}]}""")
        // Monday's issue is downloaded and unpacked; Tuesday's is only in the feed.
        val mondayDir = DataStorage.issueDownloadDir(context, StorageOption.INTERNAL, monday.toString())!!
        mondayDir.mkdirs()
        // Tuesday gets no folder at all, so the final assertion expects only Monday among the
        // downloaded editions.
        File(mondayDir, "readyToBePreparedForPresentation").createNewFile()

        // Runs each task at once on the calling thread, so updateIssues has called back before the
        // assertions read updated.
        val direct = Executor { it.run() }
        val catalog = IssueCatalog(AllIssuesLoader(context, direct, direct, { StorageOption.INTERNAL }, {}))
        var updated = false
        catalog.updateIssues { updated = it }

        assertTrue(updated)
        assertEquals(listOf(monday, tuesday), catalog.allIssues().map { it.uuid })
        assertEquals("Tuesday", catalog.issue(tuesday)!!.name)
        assertEquals("https://img.example/Monday.jpg", catalog.issue(monday)!!.coverImageUrl)
        assertArrayEquals(arrayOf(monday), DownloadedEditionsProviderImpl(catalog).downloadedEditions())
    }
}
