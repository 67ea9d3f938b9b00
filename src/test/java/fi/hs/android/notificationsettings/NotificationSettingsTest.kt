/*
 * Two Robolectric tests drive NotificationSettingsActivity against the app's Koin graph and the
 * push SDK's stored state. After each UI action they idle the main looper, and the first also
 * waits on a no-op task on SPNSExecutor, so work the click queued there is reached before
 * NotificationsManager and the stored tags are read. The second turns notifications off through
 * the shadow NotificationManager before the screen is built, then checks which layout shows and
 * what intent its click starts. Taps come either from performClick or from the tap helper, which
 * sends a real touch down and up through the window.
 */
package fi.hs.android.notificationsettings

import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zallavex.spns.client.android.SPNSExecutor
import com.zallavex.spns.client.android.SPNSPreferences
import fi.hs.android.common.NotificationsManager
import fi.hs.android.notificationsettings.databinding.NotificationSettingsLayoutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notification settings: the news kinds the user checks (by the row or its switch) become the push registration's tags; with notifications off in the system, the screen leads there. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Test
    fun checkingANewsKindRegistersItsTag() {
        // Runs main-looper work that is already pending, so the activity is built from a settled
        // state.
        idle()
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        idle()
        val manager = GlobalContext.get().get<NotificationsManager>()
        // Precondition: the kind starts off, so the assertion after the click shows that the click
        // turned it on.
        assertFalse(manager.isEnabled("Breaking"))

        // findViewById gives the first view with this id, so the test works on the first row only,
        // whose first child is its label.
        val item = activity.findViewById<ViewGroup>(R.id.itemContainer)
        assertEquals("Breaking news", (item.getChildAt(0) as TextView).text.toString())
        // performClick runs the row's click listener directly, with no touch event involved.
        item.performClick()
        idle()
        // get() blocks until the empty task has run on the SDK's executor, so the tag update the
        // click queued ahead of it has been reached.
        SPNSExecutor.getInstance().submit { }.get()

        assertTrue(manager.isEnabled("Breaking"))
        // The stored tags equal exactly the checked kinds: one check gives the one-element set.
        assertEquals(setOf("Breaking"), SPNSPreferences.getInstance(activity).tags)

        // A tap on the row's switch is the row's tap too.
        val switch = (0 until item.childCount).map(item::getChildAt).first { it is SwitchCompat }
        // Unlike performClick, this touch is routed by the view tree, so the assertions below hold
        // only if a touch on the switch ends in the row's toggle.
        tap(switch)
        idle()
        SPNSExecutor.getInstance().submit { }.get()

        // A second toggle turns the kind off again and leaves the stored tag set empty.
        assertFalse(manager.isEnabled("Breaking"))
        assertEquals(emptySet<String>(), SPNSPreferences.getInstance(activity).tags)
    }

    @Test
    fun notificationsOffInTheSystemLeadToTheSystemSettings() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        // Set before the activity is built, so the screen reads the disabled state when it is
        // created.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        idle()
        // The binding is looked up from the fragment's root view; either !! fails the test if the
        // fragment or its binding is not there.
        val binding = DataBindingUtil.getBinding<NotificationSettingsLayoutBinding>(
            activity.supportFragmentManager.findFragmentById(R.id.notificationSettingsFragment)!!.requireView())!!
        assertEquals(View.GONE, binding.itemContainer.visibility)
        assertEquals(View.VISIBLE, binding.disabledLayout.visibility)

        // The click on the disabled layout must start the system's per-app notification settings
        // for this package.
        binding.disabledLayout.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(activity.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // The same click also stores the notifications onboarding timestamp.
        assertNotNull(GlobalContext.get().get<fi.hs.android.common.api.settings.Settings>().notificationsOnboardingTimestamp)
    }

    /**
     * Runs the tasks due now on the paused main looper; it does not move the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger's tap at the middle of [view]: the touch goes to whichever view takes it there. */
    private fun tap(view: View) {
        // getLocationInWindow fills the array with the view's top-left corner in window
        // coordinates; adding half the size gives the centre, e.g. a 100x40 view at (20, 300) is
        // touched at (70, 320).
        val at = IntArray(2).also(view::getLocationInWindow)
        // One time serves as both down time and event time of both events, with meta state 0.
        val time = SystemClock.uptimeMillis()
        // Both events go to the root view, so the view under the point that takes the touch is the
        // one that handles it.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
    }
}
