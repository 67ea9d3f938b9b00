package fi.hs.android.issues

import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.drawerlayout.widget.DrawerLayout
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.front.FrontActivity
import fi.hs.android.lanecontentservice.DownloadService
import fi.hs.android.lanecontentservice.facsimile.FacsimileManager
import fi.hs.android.safe.signInOnScreen
import fi.selbenix.maggio.reader.IssueReadingActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The papers page: the e-paper service's issues of each paper with their covers; a free issue is downloaded and
 * opens in the page reader, a paid one opens for a signed-in reader whose token carries the paper's entitlement
 * (the users of src/test/resources/backend/papers) and asks the others to subscribe.
 */
@RunWith(RobolectricTestRunner::class)
class PapersPageTest {

    private val context = RuntimeEnvironment.getApplication()
    private val free = "3f2b8c1e-6d4a-4e27-9b10-5a7c2e9d0f41"
    private val paid = "9a4d7e20-1c5b-4f83-a6e9-2b8f0c3d5e72"
    private val freeWithoutPackage = "5d8e1f3a-7b2c-4e96-8a14-c3f5b7d9e0a2"

    /** The front page with its papers page (the side menu's "papers"), once its lane lists the issues. */
    private fun papersPage(): View {
        // The app's start finishes what it posted (its in-app purchases) before the front page opens.
        idleUntil(1) { false }
        val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "papers")
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        assertTrue(idleUntil(30) { texts(activity.window.decorView).containsAll(listOf("Maanantai 5.2.2024", "Tiistai 6.2.2024", "Keskiviikko 7.2.2024")) })
        return activity.window.decorView
    }

    /** The reader signs in on the sign-in service's page (as SafeSignInTest). */
    private fun signIn(userName: String) {
        GlobalContext.get().get<SafeLoginManager>().openLogin(null, SafeViewType.DirectLogin)
        signInOnScreen(shadowOf(context).nextStartedActivity, userName, "secret")
    }

    private fun covers(view: View): List<ImageView> = when {
        view.id == R.id.issueCover -> listOf(view as ImageView)
        view is ViewGroup -> (0 until view.childCount).flatMap { covers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps an issue's cover and runs the download service it starts, if any. */
    private fun tap(page: View, title: String) {
        (covers(page).single { it.contentDescription == title }.parent as View).performClick()
        generateSequence { shadowOf(context).nextStartedService }.firstOrNull { it.component?.className == DownloadService::class.java.name }
            ?.let { Robolectric.buildService(DownloadService::class.java, it).create().startCommand(0, 1) }
    }

    /** Taps an issue's cover: the issue loads and the page reader is started for it. */
    private fun opensInTheReader(page: View, title: String, guid: String): Intent {
        tap(page, title)
        assertTrue(idleUntil(30) { shadowOf(context).peekNextStartedActivity() != null })
        assertTrue(GlobalContext.get().get<IssueStatusService>().status(guid) is IssueStatus.Loaded)
        val reader = shadowOf(context).nextStartedActivity
        assertEquals(IssueReadingActivity::class.java.name, reader.component?.className)
        return reader
    }

    @Test
    fun papersPageListsTheIssuesWithTheirCovers() {
        val page = papersPage()

        assertEquals(listOf("Keskiviikko 7.2.2024", "Tiistai 6.2.2024", "Maanantai 5.2.2024"), texts(page).filter { it.endsWith("2024") })
        // Each cover is the service's picture, drawn in place of the placeholder.
        assertTrue(idleUntil { covers(page).size == 3 && covers(page).all { it.drawable is BitmapDrawable } })
        assertTrue(listOf(free, paid, freeWithoutPackage).all { guid -> backend.requests.any { "/covers/$guid.png?" in it } })
    }

    @Test
    fun freeIssueDownloadsAndOpensInTheReader() {
        val page = papersPage()

        val reader = opensInTheReader(page, "Maanantai 5.2.2024", free)
        // The reader shows the downloaded issue: its articles' contents.
        val activity = Robolectric.buildActivity(IssueReadingActivity::class.java, reader).setup().get()
        assertTrue(idleUntil { texts(activity.window.decorView).containsAll(listOf("Päivän pääuutiset", "Kotimaan uutiset")) })
        // The contents button of its page thumbnails opens the table of contents, a row per article.
        activity.findViewById<View>(fi.selbenix.maggio.R.id.show_thumbnail_grid_button).performClick()
        activity.findViewById<View>(fi.selbenix.maggio.R.id.thumbnail_grid_toc_button).performClick()
        val toc = activity.findViewById<ListView>(fi.selbenix.maggio.R.id.maggioReaderIssueTocListView)
        // Drawing the screen, as a device's frames do, lets the drawer settle open.
        val drawer = activity.findViewById<DrawerLayout>(fi.selbenix.maggio.R.id.maggioReaderIssueReadingActivityDrawerLayout)
        assertTrue(idleUntil { activity.window.decorView.draw(Canvas()); drawer.isDrawerOpen(toc) })
        assertEquals(listOf("ETUSIVU", "Etusivu", "1", "Toimitus", "Päivän pääuutiset", "KOTIMAA", "Kotimaa", "2", "Toimitus", "Kotimaan uutiset"), texts(toc))
    }

    @Test
    fun refusedDownloadEndsNotLoadedAndAPaidIssueShowsThePaywall() {
        val page = papersPage()
        val status = GlobalContext.get().get<IssueStatusService>()

        // The service has no package of this free issue for the device: the download ends, nothing opens.
        tap(page, "Keskiviikko 7.2.2024")
        assertTrue(idleUntil { backend.requests.any { "POST appdata.vendor.example/dist/paivanlehti/v4/download_info.json 404" == it } })
        assertTrue(idleUntil { status.status(freeWithoutPackage) is IssueStatus.NotLoaded })
        assertNull(shadowOf(context).nextStartedActivity)

        // A reader without a subscription gets the paywall for the paid one, and it is not asked for; its load ends,
        // so a second tap asks again.
        val asked = backend.requests.count { "download_info.json" in it }
        tap(page, "Tiistai 6.2.2024")
        idleUntil(1) { false }
        val paywall = ShadowDialog.getLatestDialog()
        assertTrue(paywall?.isShowing == true)
        assertTrue(idleUntil { status.status(paid) is IssueStatus.NotLoaded })
        assertEquals(asked, backend.requests.count { "download_info.json" in it })
        paywall.dismiss()
        tap(page, "Tiistai 6.2.2024")
        assertTrue(idleUntil { ShadowDialog.getLatestDialog().let { it !== paywall && it.isShowing } })
    }

    @Test
    fun paidIssueOpensInTheReaderForASignedInReaderWhoseTokenCarriesItsEntitlement() {
        signIn("subscriber@example.com")
        opensInTheReader(papersPage(), "Tiistai 6.2.2024", paid)
    }

    @Test
    fun paidIssueShowsThePaywallToASignedInReaderWithoutTheEntitlement() {
        signIn("reader@example.com")
        val page = papersPage()
        val status = GlobalContext.get().get<IssueStatusService>()

        tap(page, "Tiistai 6.2.2024")
        assertTrue(idleUntil { backend.requests.contains("POST appdata.vendor.example/dist/paivanlehti/v4/download_info.json 403") })
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(idleUntil { status.status(paid) is IssueStatus.NotLoaded })
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun feedRefreshReachesTheObservablesGivenOut() {
        papersPage()
        // More than a minute on, a read through the e-paper service refreshes its issue list.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        var reads = 0
        val observable = GlobalContext.get().get<FacsimileManager>().observable { ++reads }

        assertEquals(1, observable.value)
        assertTrue(idleUntil { (observable.value ?: 0) > 1 })
    }

    companion object {
        // The e-paper service fetches its app config as the app starts.
        private lateinit var backend: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("papers"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }
}
