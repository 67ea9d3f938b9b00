package fi.hs.android.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.FenravoApplication
import com.lorrefen.gdpr_cmplibrary.ActionTypes
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import fi.fenravo.snap.app.StandInBackend
import fi.fenravo.snap.launch.LaunchActivity
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.consent.EditConsentActivity
import fi.hs.android.news.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen: a value the user picks is stored and takes effect; the consent editor closes on the answer, which the consent server turns into the stored consent that Krux page views follow (none before it); an unpaid reader is offered a subscription. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun nightModeChosenInSettingsIsStoredAndApplied() {
        idle()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.settingsFragment)!!.requireView() as RecyclerView
        val row = rowWith(list, "Dark mode")
        assertTrue(texts(row).contains("Light"))

        row.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(3, dialog.listView.count)
        dialog.listView.performItemClick(null, 1, 1)
        idle()

        assertEquals(Settings.NightMode.YES, GlobalContext.get().get<Settings>().nightModeObservable.value)
        val stored = activity.getSharedPreferences("${activity.packageName}_preferences", Context.MODE_PRIVATE)
        assertEquals(Settings.NightMode.YES.ordinal, stored.getInt("hsnightmode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(texts(rowWith(list, "Dark mode")).contains("Dark"))
    }

    @Test
    fun consentRowOpensTheConsentEditorWhoseAnswerDecidesThePageViews() = StandInBackend(StandInBackend.testData("consent")).use { backend ->
        idle()
        // The app is in the foreground and has told Krux its first consent.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val list = activity.supportFragmentManager.findFragmentById(R.id.settingsFragment)!!.requireView() as RecyclerView
        val label = activity.getString(R.string.settings_consent_label)
        repeat(20) {
            if ((0 until list.childCount).any { texts(list.getChildAt(it)).contains(label) }) return@repeat
            list.scrollBy(0, list.height / 2)
            idle()
        }

        rowWith(list, label).performClick()
        val toEditor = shadowOf(activity).nextStartedActivity
        assertEquals(EditConsentActivity::class.java.name, toEditor.component!!.className)

        // The editor shows the privacy manager and closes on the user's answer there: Accept all, which the
        // consent server turns into consent to all its vendors and purposes, stored as the flags the app reads.
        val editor = answerInTheEditor(toEditor, ActionTypes.ACCEPT_ALL)
        assertTrue(editor.isFinishing)
        val consent = GlobalContext.get().get<ConsentProvider>()
        waitFor("the consent stored") {
            consent.spad && consent.spam && consent.spcx && consent.spma && consent.sppd && consent.purpose1Observable.value
        }
        // A section's page view now reaches the user analytics and Krux.
        assertTrue(kruxHearsOf(backend, activity, "Kuuntele"))

        // Reject all turns Krux off again; the user analytics still hear of the page view.
        answerInTheEditor(toEditor, ActionTypes.REJECT_ALL)
        waitFor("the refusal stored") { !consent.spad && !consent.sppd }
        assertFalse(kruxHearsOf(backend, activity, "Podcastit"))
    }

    @Test
    fun noPageViewReachesKruxBeforeTheReaderConsents() = StandInBackend(StandInBackend.testData("consent")).use { backend ->
        idle()
        // The first start: the terms step sends its page view as it comes to the foreground, before the reader answers.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        assertTrue(backend.requests.none { it.startsWith("GET beacon.krux.example/") })
    }

    /** Opens the consent editor and answers in its privacy manager as its button does, calling the page's JSReceiver. */
    private fun answerInTheEditor(intent: Intent, action: ActionTypes): EditConsentActivity {
        val editor = Robolectric.buildActivity(EditConsentActivity::class.java, intent).setup().get()
        idle()
        val privacyManager = find(editor.window.decorView) { it is WebView } as WebView
        (shadowOf(privacyManager).getJavascriptInterface("JSReceiver") as GDPRConsentLib.JSReceiver)
            .onAction(action.code, null, true)
        idle()
        return editor
    }

    /**
     * Sends a section's page view as the section does and waits until it reaches the stand-in's user analytics;
     * whether Krux's beacon got it too.
     */
    private fun kruxHearsOf(backend: StandInBackend, activity: Activity, page: String): Boolean {
        fun pageViews() = backend.requests.count { it.startsWith("POST localhost:8080/ua/pageview ") }
        val before = pageViews()
        GlobalContext.get().get<Analytics>().sendSectionView(activity, page, EventType.Appear, sectionHierarchy = listOf(page))
        waitFor("the user analytics page view of $page") { pageViews() > before }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        return backend.requests.any { it.startsWith("GET beacon.krux.example/pixel.gif?confid=snap&page=$page&") }
    }

    @Test
    fun unpaidReaderIsOfferedToSubscribeOrToRestoreTheStorePurchase() {
        idle()
        assertTrue(texts(openList()).contains("Subscribe"))

        // A purchase the store holds but the account lacks is offered for restoring instead.
        (RuntimeEnvironment.getApplication() as FenravoApplication).inAppPurchaseManager!!.currentlyActivePurchaseToken = "token-1"
        val shown = texts(openList())
        assertTrue(shown.toString(), shown.contains("Restore purchase") && !shown.contains("Subscribe"))
    }

    private fun openList(): RecyclerView {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.settingsFragment)!!.requireView() as RecyclerView
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map(list::getChildAt).first { texts(it).contains(text) }

    private fun find(v: View, test: (View) -> Boolean): View? =
        if (test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
