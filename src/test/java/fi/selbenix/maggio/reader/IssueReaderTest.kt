/*
 * Parses an issue XML with two articles over five pages and checks the resulting Issue: the cover
 * alone in its spread, thumbnails and maximum zoom per orientation, and a round trip through the
 * issue's JSON form. IssueViewModel together with SlotAdProcessor is checked to insert slot ads as
 * extra spreads between the issue's own spreads. The last test loads a library issue through
 * Maggio from a folder whose state file says it is processed but which lacks the issue JSON, and
 * expects the failure listener with its message.
 */
package fi.selbenix.maggio.reader

import android.content.Context
import android.view.WindowManager
import fi.hs.android.issues.idleUntil
import fi.selbenix.ads.Ad
import fi.selbenix.ads.AdManager
import fi.selbenix.ads.SlotAdFlight
import fi.selbenix.ads.interfaces.SlotAds
import fi.selbenix.common.Orientation
import fi.selbenix.maggio.reader.model.Issue
import fi.selbenix.maggio.reader.model.IssueXMLParser
import fi.selbenix.maggio.reader.model.view.DisplayEnvironment
import fi.selbenix.maggio.reader.model.view.IssueViewModel
import fi.selbenix.maggio.reader.model.view.SlotAdProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

/** The e-paper page reader: an issue's pages, spreads, thumbnails, zoom and the ads between spreads. */
@RunWith(RobolectricTestRunner::class)
class IssueReaderTest {
    /**
     * Each page has an 800×1200 view size and a 1600×2400 original size; the zoom test's expected
     * numbers follow from these.
     */
    private fun page(n: Int) = """
        <page><guid>p$n</guid>
          <verticalpage width="800" height="1200" original_width="1600" original_height="2400">
            <ppreview>file://pages/$n.jpg</ppreview>
            <thumbnail width="100" height="150">file://thumbs/$n.jpg</thumbnail>
          </verticalpage>
        </page>"""

    private val issueXml = """<?xml version="1.0" encoding="utf-8"?>
        <issue guid="issue-1" use_spreads="true" zoom_enabled="true" maximum_zoom_factor="3"
               metadata_version="2" package_version="2" display_type="pdf_phone" product_name="Paper" richie_ad_slot_name="between">
          <prerenderportraitsize_unzoomed/>
          <issuedescription>Monday</issuedescription>
          <items>
            <item><id>a1</id><guid>g1</guid><category>News</category><title>Front page</title>${page(1)}</item>
            <item><id>a2</id><guid>g2</guid><category>Sport</category><title>Results</title>${page(2)}${page(3)}${page(4)}${page(5)}</item>
          </items>
        </issue>"""

    private fun parse(): Issue = IssueXMLParser().parse(issueXml.byteInputStream())

    @Before
    fun configure() {
        // Issue.configure is static, so it is set before every test, ahead of any parse or load.
        Issue.configure(DisplayEnvironment(1080, 1920, 1920, 1080, 256L * 1024 * 1024, 320f))
    }

    @Test
    fun pagesAreLaidOutInSpreadsWithTheCoverAlone() {
        val issue = parse()
        assertEquals("Monday", issue.title)
        assertEquals(5, issue.pages.size)
        // The cover stands alone on the right; the rest pair up, and the last odd page is alone.
        val spreads = issue.spreads
        // Five pages with the cover alone make 1 + 2 + 2 = 3 spreads.
        assertEquals(3, spreads.size)
        assertNull(spreads[0].leftPage)
        assertEquals("p1", spreads[0].rightPage.guid)
        assertEquals(listOf("p2", "p3"), spreads[1].pages.map { it.guid })
        assertEquals(listOf("p4", "p5"), spreads[2].pages.map { it.guid })
        // The table of contents names the first page of each article.
        assertEquals(listOf(1, 2), issue.articlesForToc.map { it.indexOfFirstPageForDisplay })
    }

    @Test
    fun thumbnailsAndZoomComeFromThePageOrientation() {
        val page = parse().pages[1]
        val orientation = page.getPageOrientation(Orientation.PORTRAIT)
        assertEquals("thumbs/2.jpg", orientation.thumbnails[0].fileReference.filePath)
        assertEquals(100f, orientation.thumbnails[0].size.width)
        // A page may be zoomed up to the issue's maximum zoom factor.
        val zoomed = page.maximumZoomedViewSizeForOrientation(Orientation.PORTRAIT)
        // The view size times maximum_zoom_factor: 800 × 3 = 2400 and 1200 × 3 = 3600, larger than
        // the page's 1600×2400 original size.
        assertEquals(2400f, zoomed.width)
        assertEquals(3600f, zoomed.height)
    }

    @Test
    fun storedIssueLoadsBackWithItsSpreadsAndArticles() {
        val file = File.createTempFile("issue", ".json")
        // The loader names the issue by its id before storing it.
        file.writeText(parse().apply { id = "issue-1" }.jsonRepresentation().toString())
        val loaded = Issue.loadIssue(file)
        assertEquals("issue-1", loaded.guid)
        assertEquals(3, loaded.spreads.size)
        assertEquals(listOf("p4", "p5"), loaded.spreads[2].pages.map { it.guid })
        // pages[3] is p4, which belongs to the second article, so its article title is "Results".
        assertEquals("Results", loaded.pages[3].article.title)
    }

    @Test
    fun slotAdsGoBetweenSpreads() {
        val issue = IssueViewModel(parse())
        val adManager = AdManager(false)
        val slots = mutableListOf<String>()
        val slotAds = object : SlotAds {
            override fun nextFlightForSlot(slotName: String): SlotAdFlight {
                slots.add(slotName)
                // The ad id comes from the number of requests so far, so the flights are ad1 and
                // ad2.
                return SlotAdFlight(Ad("ad${slots.size}", URL("https://ads.example/ad"), File("ads"), adManager), slotName) {}
            }

            override fun pageViewDidOccur() {}

            override fun pageViewDidOccur(slotName: String) {}

            override fun pageViewDidOccur(slotName: String, userInfo: String?) {}
        }
        var completed = false
        SlotAdProcessor.processAdSlot(adManager, adManager, slotAds, issue) { completed = true }

        assertTrue(completed)
        // One ad after every spread except the last one.
        assertEquals(listOf("between", "between"), slots)
        // Three page spreads plus two ad spreads make 5, with the ads at spreads 1 and 3 and p2
        // starting spread 2; likewise 5 pages plus 2 ad pages make 7.
        assertEquals(5, issue.spreadCount())
        assertNotNull(issue.getSpread(1).firstPage.slotAdFlight)
        assertEquals("p2", issue.getSpread(2).firstPage.guid)
        assertNotNull(issue.getSpread(3).firstPage.slotAdFlight)
        assertEquals(7, issue.pageCount())
    }

    @Test
    fun processedIssueWhoseIssueJsonIsGoneFailsToLoad() {
        val context = RuntimeEnvironment.getApplication()
        // A finished download's folder whose issue-2.json is gone: its state still says it is processed.
        val folder = File(context.filesDir, "issue-gone").apply {
            mkdirs()
            // The folder holds nothing but state.json; no issue JSON is written.
            File(this, "state.json").writeText(finishedIssueState("pdf_phone"))
        }
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        Maggio.configureInstance(GlobalContext.get().get(), display, context)
        var outcome: String? = null
        Maggio.getInstance().loadLibraryIssue("issue-1", folder, object : Maggio.LibraryIssueAdditionListener {
            override fun onLoadedLibraryIssue(maggio: Maggio, issue: LibraryIssue, file: File) { outcome = "loaded" }
            override fun onFailedLoadingLibraryIssue(maggio: Maggio, issueID: String, file: File, error: Exception) { outcome = error.message }
        })
        // The downloader then deletes the folder and downloads the issue again.
        assertTrue(idleUntil { outcome != null })
        assertEquals("Issue json missing", outcome)
    }
}
