package fi.hs.android.bottomnavigation

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bottom navigation: a tap selects a page, a tap on the selected one refreshes it, the menu item selects nothing. */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationViewTest {

    @Test
    fun selectRefreshAndUnselectableItem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        val view = BottomNavigationView(activity, null).apply {
            setSelectionListener(BottomNavigationView.selectionListener({ _, i -> events += "select $i" }, { events += "refresh" }))
            menu = listOf(
                BottomNavigationView.Item("Etusivu", "", null, true),
                BottomNavigationView.Item("Uusimmat", "", null, true),
                BottomNavigationView.Item("Valikko", "", null, false),
            )
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        fun activated() = view.menuItems.map { it.isActivated }

        view.select(0)
        view.menuItems[1].performClick()
        view.menuItems[1].performClick()
        view.menuItems[2].performClick()
        assertEquals(listOf("select 1", "refresh", "select 2"), events)
        assertEquals(listOf(false, true, false), activated())

        // A rebuilt menu keeps the selection; a selection past the menu shows none selected.
        view.menu = view.menu.take(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), activated())
        view.select(2)
        assertEquals(listOf(false, false), activated())
    }
}
