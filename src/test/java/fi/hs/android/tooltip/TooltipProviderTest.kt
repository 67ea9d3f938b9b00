/*
 * Checks TooltipProvider, taken from Koin, on a bare AppCompatActivity. showTooltip returns
 * whether it showed the tooltip. The tooltip appears as a dialog, which the tests find through
 * ShadowDialog after waiting for it to show. The first test follows one tooltip through a second
 * request while it shows, a pause by pauseDialogs, a fresh show, and a tap that dismisses it for
 * good. The second test puts a target at the bottom of the screen and checks that the tooltip's
 * window starts above it.
 */
package fi.hs.android.tooltip

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.api.providers.TooltipProvider
import fi.hs.android.weather.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Tooltips: one is shown at a time; a tooltip the app puts away stays due, one the user taps away is not shown again. */
@RunWith(RobolectricTestRunner::class)
class TooltipProviderTest {

    @Test
    fun tooltipTappedAwayIsNotShownAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val target = activity.findViewById<View>(android.R.id.content)
        val tooltips = GlobalContext.get().get<TooltipProvider>()

        // true means the tooltip was shown; its dialog shows later, so the wait polls for it.
        assertTrue(tooltips.showTooltip(activity, Tooltip.Weather, target))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // While Weather is showing, a second request for it is refused.
        assertFalse(tooltips.showTooltip(activity, Tooltip.Weather, target))
        // pauseDialogs returns the tooltips it put away; idling the main looper lets the dismissal
        // run.
        assertEquals(setOf(Tooltip.Weather), tooltips.pauseDialogs())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // A paused tooltip is still due, so it can be shown again; waiting for two shown dialogs
        // makes the latest one the new dialog, not the paused one.
        assertTrue(tooltips.showTooltip(activity, Tooltip.Weather, target))
        waitUntil { ShadowDialog.getShownDialogs().size == 2 && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.tooltipArrow).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Once tapped away, Weather is refused for good.
        assertFalse(tooltips.showTooltip(activity, Tooltip.Weather, target))
    }

    @Test
    fun tooltipOfATargetNearTheBottomLiesAboveIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val target = View(activity)
        // A 100×50 target pinned to the bottom of the content.
        activity.setContentView(FrameLayout(activity).apply { addView(target, FrameLayout.LayoutParams(100, 50, Gravity.BOTTOM)) })
        // Lets layout run so the target has its final position on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(GlobalContext.get().get<TooltipProvider>().showTooltip(activity, Tooltip.Weather, target))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The tooltip's window begins above the target: its text above, its picture of the target over the target.
        val top = IntArray(2).also(target::getLocationOnScreen)[1]
        // Window y smaller than the target's top on screen means the window begins above the
        // target.
        assertTrue(ShadowDialog.getLatestDialog().window!!.attributes.y < top)
    }
}
