package fi.hs.android.notificationsettings

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zallavex.spns.client.android.SPNSExecutor
import com.zallavex.spns.client.android.SPNSPreferences
import fi.hs.android.common.NotificationsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notification settings: the news kinds the user checks become the push registration's tags. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Test
    fun checkingANewsKindRegistersItsTag() {
        idle()
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        idle()
        val manager = GlobalContext.get().get<NotificationsManager>()
        assertFalse(manager.isEnabled("Breaking"))

        val item = activity.findViewById<View>(R.id.itemContainer)
        assertEquals("Breaking news", (item as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text.toString() })
        item.performClick()
        idle()
        SPNSExecutor.getInstance().submit { }.get()

        assertTrue(manager.isEnabled("Breaking"))
        assertEquals(setOf("Breaking"), SPNSPreferences.getInstance(activity).tags)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
