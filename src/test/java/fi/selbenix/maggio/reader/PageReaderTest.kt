package fi.selbenix.maggio.reader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import fi.hs.android.issues.idleUntil
import fi.selbenix.maggio.reader.model.Issue
import fi.selbenix.maggio.reader.model.IssueXMLParser
import fi.selbenix.maggio.reader.model.VariantConfigurator
import fi.selbenix.maggio.reader.model.Page
import fi.selbenix.maggio.reader.rendering.ImageRenderOperation
import fi.selbenix.maggio.reader.rendering.ImageRenderQueue
import fi.selbenix.maggio.reader.rendering.Operation
import fi.selbenix.maggio.reader.rendering.RuleEngine
import fi.selbenix.maggio.reader.rendering.TiledBitmap
import fi.selbenix.maggio.reader.util.ImagePurpose
import fi.selbenix.common.Orientation
import fi.selbenix.maggio.reader.view.TilingImageView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The page reader: a downloaded issue of a natively rendered variant opens and shows its page. */
@RunWith(RobolectricTestRunner::class)
class PageReaderTest {
    private val context = RuntimeEnvironment.getApplication()

    private val issueXml = """<?xml version="1.0" encoding="utf-8"?>
        <issue guid="issue-1" use_spreads="false" zoom_enabled="true" maximum_zoom_factor="2"
               metadata_version="2" package_version="2" display_type="m2021" product_name="Paper">
          <prerenderportraitsize_unzoomed/>
          <issuedescription>Monday</issuedescription>
          <items><item><id>a1</id><guid>g1</guid><category>News</category><title>Front page</title>
            <author>Toimitus</author><description>Päivän uutiset</description>
            <page><guid>p1</guid>
              <verticalpage width="800" height="1200">
                <mdf>file://pages/1.mdf</mdf>
                <bitmap_store>file://pages/1.bitmaps</bitmap_store>
                <text_store>file://pages/1.texts</text_store>
                <thumbnail width="100" height="150">file://thumbs/1.jpg</thumbnail>
              </verticalpage>
            </page>
          </item></items>
        </issue>"""

    /** The issue's folder as a finished download leaves it: its state, its issue and its page files. */
    private fun downloadedIssue() = File(context.filesDir, "issue-1").apply {
        File(this, "contents-2/pages").mkdirs()
        File(this, "contents-2/pages/1.mdf").writeText("page")
        val issue = IssueXMLParser().parse(issueXml.byteInputStream()).apply { id = "issue-1" }
        File(this, "issue-2.json").writeText(issue.jsonRepresentation().toString())
        File(this, "state.json").writeText(finishedIssueState("m2021"))
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun downloadedIssueOpensAndShowsItsPage() {
        // The download asks for the variants that this device renders.
        assertEquals(listOf("m2021", "m2017"), VariantConfigurator.buildPrioritizedSupportedVariantsList(context).toList())

        // As the editions set the reader up and load an issue that is on the disk.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        Maggio.configureInstance(GlobalContext.get().get(), display, context)
        var loaded: LibraryIssue? = null
        Maggio.getInstance().loadLibraryIssue("issue-1", downloadedIssue(), object : Maggio.LibraryIssueAdditionListener {
            override fun onLoadedLibraryIssue(maggio: Maggio, issue: LibraryIssue, file: File) { loaded = issue }
            override fun onFailedLoadingLibraryIssue(maggio: Maggio, issueID: String, file: File, error: Exception) = throw error
        })
        assertTrue(idleUntil { loaded != null })
        val issue = loaded!!
        var prepared = false
        issue.startPreparingForPresentation(object : LibraryIssue.PreparationListener {
            override fun onLibraryIssuePrepared(libraryIssue: LibraryIssue) { prepared = true }
            override fun onLibraryIssuePreparationFailed(libraryIssue: LibraryIssue, e: Exception?) = throw e!!
        })
        assertTrue(idleUntil { prepared })

        val activity = Robolectric.buildActivity(IssueReadingActivity::class.java,
            issue.intentForReadingActivity(context, null)).setup().get()
        // The page is drawn in the renderer's tiles.
        assertTrue(idleUntil { views(activity.window.decorView).any { it is TilingImageView && it.isTilesEnabled } })
    }

    /** A render operation of the given issue that runs [body]. */
    private fun operation(issueID: String, body: () -> Unit = {}) = object : Operation(true) {
        override fun getIntraPagePriority() = 0
        override fun doOperation(): Operation.OperationResults { body(); return Operation.OperationResults(issueID) }
        override fun getIssue(): Issue? = null
        override fun getIssueID() = issueID
        override fun getOrientation() = Orientation.PORTRAIT
        override fun getPage(): Page? = null
        override fun getPageIndex() = 0
    }.apply {
        setListener(object : Operation.Listener {
            override fun operationDidFinish(operation: Operation, results: Any?) {}
            override fun operationDidFailWithError(operation: Operation, e: Exception) {}
        })
    }

    @Test
    fun renderingGoesOnWhenTheFirstDownloadingIssueHasOnlyCancelledWork() {
        // Two issues download and none is read; the first one's next page render was cancelled.
        val engine = RuleEngine()
        engine.downloadBegan("issue-a")
        engine.downloadBegan("issue-b")
        val rendering = CountDownLatch(1)
        engine.addOperation(operation("issue-a") { rendering.await(5, TimeUnit.SECONDS) })
        engine.addOperation(operation("issue-a").apply { cancel() })
        val otherIssueRendered = CountDownLatch(1)
        engine.addOperation(operation("issue-b") { otherIssueRendered.countDown() })

        rendering.countDown()
        // The other issue's page is rendered once the running one ends.
        assertTrue(otherIssueRendered.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun pageImageBeyondTheCanvasMaximumIsCutIntoItsGridOfTiles() {
        // An issue whose page is a PNG image of 4097x3001 pixels, larger than a 2048 canvas.
        val dir = File(context.filesDir, "issue-image").apply { File(this, "pages").mkdirs() }
        ImageIO.write(BufferedImage(4097, 3001, BufferedImage.TYPE_INT_RGB), "png", File(dir, "pages/1.png"))
        val issue = IssueXMLParser().parse(issueXml.replace("<mdf>file://pages/1.mdf</mdf>", "<ppreview>file://pages/1.png</ppreview>")
            .byteInputStream()).apply { id = "issue-image"; issueBasePath = dir }

        // As the render queue asks for an oversize page: in tiles, with divider 2.
        val operation = ImageRenderOperation(issue.pages[0].getPageOrientation(Orientation.PORTRAIT), 4097, 3001, ImagePurpose.withSizeNormal(0))
        operation.userInfo = ImageRenderQueue.ImageRenderJob().apply { legacyTileSizeDivider = 2 }
        val image = operation.doOperation().result as TiledBitmap

        // The page view places the tiles on a divider x divider grid, each within the canvas maximum.
        assertEquals(image.divider * image.divider, image.bitmaps.size)
        assertTrue(image.bitmaps.all { it.width <= 2048 && it.height <= 2048 })
    }
}

/** The state file of issue-1 as a finished, processed download of the given variant leaves it. */
internal fun finishedIssueState(variantName: String) = JSONObject(mapOf(
    "issueFileFormatVersion" to Issue.CURRENT_FILE_FORMAT_VERSION, "issueID" to "issue-1",
    "archiveURL" to "https://papers.example/issue-1/archive", "metadataURL" to "https://papers.example/issue-1/metadata",
    "variantName" to variantName, "dataNeedsProcessing" to true, "metadataVersion" to 2, "archiveVersion" to 2,
    "metadataDownloadSize" to 4, "archiveDownloadSize" to 4, "expectedTotalBytes" to 8, "hasUnprocessedAdPages" to false,
    "isDoneDownloading" to true, "isDoneExtracting" to true, "isDoneProcessing" to true,
)).toString()
