package fi.selbenix.maggio.reader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import fi.hs.android.issues.idleUntil
import fi.selbenix.maggio.reader.model.Issue
import fi.selbenix.maggio.reader.model.IssueXMLParser
import fi.selbenix.maggio.reader.model.VariantConfigurator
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
import java.io.File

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
        File(this, "state.json").writeText(JSONObject(mapOf(
            "issueFileFormatVersion" to Issue.CURRENT_FILE_FORMAT_VERSION, "issueID" to "issue-1",
            "archiveURL" to "https://papers.example/issue-1/archive", "metadataURL" to "https://papers.example/issue-1/metadata",
            "variantName" to "m2021", "dataNeedsProcessing" to true, "metadataVersion" to 2, "archiveVersion" to 2,
            "metadataDownloadSize" to 4, "archiveDownloadSize" to 4, "expectedTotalBytes" to 8, "hasUnprocessedAdPages" to false,
            "isDoneDownloading" to true, "isDoneExtracting" to true, "isDoneProcessing" to true,
        )).toString())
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
}
