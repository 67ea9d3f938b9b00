package fi.fenravo.snap.app.utils

import android.os.Looper
import fi.hs.android.settings.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Session timeouts: a screen closes only after its session's time in the background, so one recreated at once stays. */
@RunWith(RobolectricTestRunner::class)
class LongBackgroundHandlerTest {

    @Test
    fun screenRecreatedAfterAConfigurationChangeStaysOpen() {
        shadowOf(Looper.getMainLooper()).idle()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()

        // Rotation or a night mode change: the screen is saved and created again from what it saved.
        settings.recreate()

        assertFalse(settings.get().isFinishing)
    }
}
