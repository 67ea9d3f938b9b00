package fi.hs.android.settings

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.FenravoApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lorrefen.gdpr_cmplibrary.ActionTypes
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.consent.EditConsentActivity
import info.ljungqvist.yaol.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen: a value the user picks is stored and takes effect; the consent editor closes on the answer; an unpaid reader is offered a subscription. */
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
    fun consentRowOpensTheConsentEditor() {
        idle()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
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

        // The editor shows the privacy manager and closes on the user's answer there.
        val editor = Robolectric.buildActivity(EditConsentActivity::class.java, toEditor).setup().get()
        idle()
        val privacyManager = find(editor.window.decorView) { it is WebView } as WebView
        (shadowOf(privacyManager).getJavascriptInterface("JSReceiver") as GDPRConsentLib.JSReceiver)
            .onAction(ActionTypes.ACCEPT_ALL.code, null, true)
        idle()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun unpaidReaderIsOfferedToSubscribeOrToRestoreTheStorePurchase() {
        idle()
        // Orders are on, as a config fetch brings them when the app comes to the foreground.
        val koin = GlobalContext.get()
        val firebase = koin.get<FirebaseRemoteConfig>()
        firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() } + ("orders_enabled" to "true"))
        koin.get<UnpersistedSettings>().inForeground = true
        val config = koin.get<Observable<RemoteConfig>>()
        repeat(200) { if (!config.value.ordersEnabled) { idle(); Thread.sleep(25) } }

        assertTrue(texts(openList()).contains("Subscribe"))

        // A purchase the store holds but the account lacks is offered for restoring instead.
        (RuntimeEnvironment.getApplication() as FenravoApplication).inAppPurchaseManager.currentlyActivePurchaseToken = "token-1"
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
