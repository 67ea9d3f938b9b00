package fi.hs.android.issues.archive

import fi.hs.android.common.api.providers.IssuesArchiveTab
import android.view.View
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.issues.R
import fi.hs.android.issues.idleUntil
import fi.hs.android.issues.texts
import fi.hs.android.lanecontentservice.DownloadService
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * E-paper archive: the archive screen lists each paper of the archive with its issues; opening an
 * issue without the subscription shows the paywall.
 */
@RunWith(RobolectricTestRunner::class)
class IssuesArchiveTest {

    @Test
    fun archiveListsThePapersWithTheirIssues() {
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

    companion object {
        // The e-paper service fetches its app config as the app starts.
        private lateinit var backend: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("issues-archive"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }
}
