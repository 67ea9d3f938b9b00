/*
 * Three Robolectric tests start LaunchActivity after marking the earlier onboarding steps through
 * their setToCurrent calls, so the launch shows the next step as the fragment in
 * android.R.id.content. Views are found by recursive search over the tree: find by a predicate,
 * texts by collecting non-blank TextView strings. After a click the tests idle the main looper and
 * wait for a no-op on SPNSExecutor before reading NotificationsManager or the step shown next. The
 * last test keeps the left step's view only through a WeakReference and runs the garbage collector
 * to check that nothing holds it once the location step has replaced it.
 */
package fi.hs.android.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zallavex.spns.client.android.SPNSExecutor
import fi.fenravo.snap.launch.LaunchActivity
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.R
import fi.hs.android.common.webview.GenericWebViewActivity
import fi.hs.android.onboarding.fragments.OnboardingLocationFragment
import fi.hs.android.onboarding.fragments.OnboardingLoginFragment
import fi.hs.android.onboarding.fragments.OnboardingNotificationsFragment
import fi.hs.android.onboarding.fragments.OnboardingNotificationsStep
import fi.hs.android.onboarding.fragments.OnboardingTermsOfUseStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * The notifications step of onboarding: the news kinds left checked are registered when the user allows notifications.
 * The location step asks for the location permission when the user allows location, and a grant moves on.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingNotificationsTest {

    @Test
    fun allowingNotificationsRegistersTheCheckedKinds() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        // With the terms-of-use step set this way, the launch opens on the notifications step, as
        // the cast below requires.
        OnboardingTermsOfUseStep.setToCurrent(context)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        // The cast throws, and so fails the test, if any other fragment is shown.
        val step = launch.supportFragmentManager.findFragmentById(android.R.id.content) as OnboardingNotificationsFragment
        val manager = GlobalContext.get().get<NotificationsManager>()
        assertFalse(manager.isEnabled("Breaking"))
        // The onboarding offers the kinds checked from the start.
        assertTrue(texts(step.requireView()).contains("Breaking news"))
        // find gives the first SwitchCompat in depth-first order, so only the first kind's switch
        // is checked here.
        assertTrue((find(step.requireView()) { it is SwitchCompat } as SwitchCompat).isChecked)

        // The button is found by its English label, so the test relies on the default-locale
        // strings.
        find(step.requireView()) { it is TextView && it.text == "Allow notifications" }.performClick()
        idle()
        // Blocks until an empty task has run on the SDK's executor, so registration work queued
        // ahead of it has been reached.
        SPNSExecutor.getInstance().submit { }.get()

        assertTrue(manager.isEnabled("Breaking"))
        // Allowing notifications marks the step done as well as enabling the kinds.
        assertTrue(OnboardingNotificationsStep.isDoneObservable(context).value)
        // The notifications step is replaced by the location step in the same container.
        assertTrue(launch.supportFragmentManager.findFragmentById(android.R.id.content) is OnboardingLocationFragment)
    }

    @Test
    fun allowingLocationAsksForThePermissionAndMovesOn() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        OnboardingTermsOfUseStep.setToCurrent(context)
        // With both earlier steps set, the launch opens on the location step.
        OnboardingNotificationsStep.setToCurrent(context)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        val step = launch.supportFragmentManager.findFragmentById(android.R.id.content) as OnboardingLocationFragment

        // Read more only starts another activity; the step itself stays in place, so the same view
        // is searched again below.
        find(step.requireView()) { it is TextView && it.text == "Read more" }.performClick()
        // It starts the app's web screen, which loads the remote config's address (blank by default).
        val started = shadowOf(launch).nextStartedActivity
        assertEquals(GenericWebViewActivity::class.java.name, started.component!!.className)
        // Building the started intent shows that the web screen starts and reports the address it
        // loaded.
        val web = Robolectric.buildActivity(GenericWebViewActivity::class.java, started).setup().get()
        assertEquals("", shadowOf(web.findViewById<WebView>(R.id.genericWebview)).lastLoadedUrl)
        find(step.requireView()) { it is TextView && it.text == "Allow location" }.performClick()
        // Robolectric records the permission request instead of showing a dialog; its request code
        // and permissions are replayed below.
        val request = shadowOf(launch).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // The grant is made first, so any permission check run while handling the result sees it
        // granted.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Robolectric does not answer the request on its own, so the result is delivered by hand
        // with the recorded code.
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        // A granted location permission moves on to the login step.
        assertTrue(launch.supportFragmentManager.findFragmentById(android.R.id.content) is OnboardingLoginFragment)
    }

    @Test
    fun aLeftStepIsNotKeptByItsScrollShadows() {
        idle()
        OnboardingTermsOfUseStep.setToCurrent(RuntimeEnvironment.getApplication())
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        // Only a weak reference to the left step's view leaves the helper.
        val left = allowNotifications(launch)
        assertTrue(launch.supportFragmentManager.findFragmentById(android.R.id.content) is OnboardingLocationFragment)

        // The window lives on with the next step, and lets the left step's views go.
        repeat(20) { if (left.get() != null) { System.gc(); Thread.sleep(50) } }
        // Up to 20 rounds of garbage collection, 50 ms apart, come before this; if the view is
        // still reachable after them, the test fails.
        assertNull(left.get())
    }

    /** Allows notifications on the notifications step shown in [launch]; the step's view, weakly held. */
    private fun allowNotifications(launch: LaunchActivity): WeakReference<View> {
        // Taken before the click, so the view is the notifications step's, not the one that
        // follows it.
        val view = launch.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        find(view) { it is TextView && it.text == "Allow notifications" }.performClick()
        idle()
        // Waits for the executor's work; the idle after it runs main-looper work that this work
        // may have posted, such as the switch to the next step.
        SPNSExecutor.getInstance().submit { }.get()
        idle()
        // The strong local reference ends with this function, so only the returned weak one points
        // at the view.
        return WeakReference(view)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first: a leaf that fails the test throws on the ViewGroup cast, and a group with no
     * match throws from firstNotNullOf; the parent's runCatching turns both into null. E.g. for a
     * group with children [ImageView, Button "Allow"], the ImageView gives null and the Button is
     * returned. At the top call the exception is not caught, so no match fails the test.
     */
    private fun find(v: View, test: (View) -> Boolean): View =
        if (test(v)) v else (v as ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt) }
            .firstNotNullOf { c -> runCatching { find(c, test) }.getOrNull() }

    /**
     * Buttons and other TextView subclasses count as text; null and blank texts are dropped, and
     * the order is depth-first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
