package fi.hs.android.issues.archive

import fi.hs.android.common.api.providers.IssuesArchiveTab
import android.view.View
import fi.hs.android.issues.EMPTY_EDITIONS_FEED
import fi.hs.android.issues.PapersBackend
import fi.hs.android.issues.PapersTestApplication
import fi.hs.android.issues.R
import fi.hs.android.issues.idleUntil
import fi.hs.android.issues.texts
import fi.hs.android.lanecontentservice.DownloadService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * E-paper archive: the archive screen lists each paper of the archive with its issues; opening an
 * issue without the subscription shows the paywall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PapersTestApplication::class)
class IssuesArchiveTest {

    @Test
    fun archiveListsThePapersWithTheirIssues() {
        PapersBackend(mapOf(
            "/editions/issues" to EMPTY_EDITIONS_FEED,
            "/papers/archive" to """{"edition": null, "papers": [{"title": "Aamulehti", "url": "boa:/papers/lane/a?start={start}&count={count}", "collection": "a", "productTag": "a"}],
                "analyticsMetadata": {"pageType": "section", "pageTitle": "Arkisto", "category": "arkisto", "fullCategory": "/lehdet/arkisto"}}""",
            "/papers/lane/a" to """{"title": "Aamulehti", "next": null, "analyticsMetadata": null, "issues": [
                {"type": "edition", "id": "e1", "title": "Maanantai", "startDate": 1700000000000, "picture": null, "product": "Aamulehti"}]}""",
        )).use {
            val context = RuntimeEnvironment.getApplication()
            val activity = Robolectric.buildActivity(IssuesArchiveActivity::class.java,
                IssuesArchiveActivity.createIntent(context, IssuesArchiveTab.ALL, null)).setup().get()

            assertTrue(idleUntil(60) { "Maanantai" in texts(activity.window.decorView) })
            assertTrue(texts(activity.window.decorView).containsAll(listOf("Kaikki", "Ladatut", "Haku", "Aamulehti")))

            // A reader without the paper's subscription gets the paywall, and nothing is downloaded.
            (activity.findViewById<View>(R.id.issueCover).parent as View).performClick()
            idleUntil(1) { false }
            assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
            assertTrue(generateSequence { shadowOf(context).nextStartedService }.none { it.component?.className == DownloadService::class.java.name })
        }
    }
}
