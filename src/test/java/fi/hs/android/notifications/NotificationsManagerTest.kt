/*
 * Checks that NotificationsManager keeps the push client's stored tags in step with the reader's
 * own tags and the paper auto-download setting, and that the push client starts without debug. The
 * tags are read through a lambda that first submits an empty task to SPNSExecutor and waits for
 * it, so the read comes after a round trip through that executor. Changing the setting's
 * observable is enough to change the tags; the test calls no manager method for it.
 */
package fi.hs.android.notifications

import android.os.Looper
import com.zallavex.spns.client.android.SPNSExecutor
import com.zallavex.spns.client.android.SPNSPreferences
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.api.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The paper download push tag follows the automatic download setting, beside the reader's own tags. */
@RunWith(RobolectricTestRunner::class)
class NotificationsManagerTest {

    @Test
    fun automaticPaperDownloadAddsAndRemovesTheDownloadTag() {
        // Runs what the app posted on the main looper at startup before the manager is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = GlobalContext.get().get<Settings>()
        val manager = GlobalContext.get().get<NotificationsManager>()
        val tags = { SPNSExecutor.getInstance().submit { }.get(); SPNSPreferences.getInstance(RuntimeEnvironment.getApplication()).tags }
        // Only the reader's own tags are passed; the download tag is not among them.
        manager.update(setOf("Breaking"))
        assertEquals(setOf("Breaking"), tags())

        settings.facsimileAutoDownloadObservable.value = Settings.FacsimileAutoDownloadMode.WIFI
        // Turning automatic download on, WIFI here, adds the "Maggio" tag beside the reader's
        // tags.
        assertEquals(setOf("Breaking", "Maggio"), tags())

        settings.facsimileAutoDownloadObservable.value = Settings.FacsimileAutoDownloadMode.DISABLED
        assertEquals(setOf("Breaking"), tags())
    }

    @Test
    fun pushServiceRunsWithoutDebugOutsideTestMode() {
        shadowOf(Looper.getMainLooper()).idle()
        // Fetching the manager from Koin creates it and sets up the push client.
        GlobalContext.get().get<NotificationsManager>()
        // Test mode is off in the settings as the app comes.
        assertFalse(SPNSPreferences.getInstance(RuntimeEnvironment.getApplication()).isDebugEnabled)
    }
}
