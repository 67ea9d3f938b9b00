package fi.hs.android.front

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.audio.sections.AudioSectionsActivityPortrait
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.issues.PapersFragment
import fi.hs.android.library.LibraryFragment
import fi.hs.android.news.NewsFragment
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import fi.hs.android.notificationsettings.NotificationSettingsActivityPortrait
import fi.hs.android.saved.SavedFragment
import fi.hs.android.search.SearchFragment
import fi.hs.android.settings.SettingsActivityPortrait
import fi.hs.android.tag.TagsFragment
import fi.hs.android.weather.WeatherActivityPortrait
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The front page's menus as the app's defaults give them: each entry opens its screen. */
@RunWith(RobolectricTestRunner::class)
class FrontMenuTest {

    @Test
    fun eachMenuEntryOpensItsScreen() = StandInBackend().use {
        val intent = FrontActivity.createIntent(RuntimeEnvironment.getApplication(), GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val bottomNavigation = activity.binding.bottomNavigation
        val sideMenu = activity.binding.right.menuList
        fun drawer() = activity.apply { window.decorView.draw(Canvas()) }.sideMenuView
        waitFor("bottom menu") { texts(bottomNavigation) == listOf("Etusivu", "Uusimmat", "Oma etusivu", "Haku", "Valikko") }
        shadowOf(activity).clearNextStartedActivities()

        // What a tap opened: the screen it started (or the address it asked to be viewed), else the fragment shown.
        fun opened(): Any {
            // Runs the work the click posted to the main thread before reading what was started.
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity).nextStartedActivity
            return when {
                // Nothing was started, so the tap switched fragments; !! fails the test if no
                // fragment carries the current tag.
                started == null -> activity.supportFragmentManager.findFragmentByTag(activity.fragmentHandler.currentTag)!!.javaClass
                started.component != null -> Class.forName(started.component!!.className)
                else -> started.data!!.scheme!!
            }
        }
        // The side menu's row of a page, scrolled to where it is laid out.
        fun sideMenuRow(name: String): View {
            // The list lays out only the rows near the visible area, so each position is scrolled
            // to and waited for before its holder is read. A row matches only when its texts are
            // exactly the name.
            for (position in 0 until sideMenu.adapter!!.itemCount) {
                sideMenu.scrollToPosition(position)
                waitFor("side menu row $position") { sideMenu.findViewHolderForAdapterPosition(position) != null }
                val row = sideMenu.findViewHolderForAdapterPosition(position)!!.itemView
                if (texts(row) == listOf(name)) return row
            }
            error("No side menu row $name")
        }
        // Items are tapped by index in the order of the bottom menu's pages, so the pairing relies
        // on menuItems following that order.
        val fromBottomMenu = activity.bottomMenu.pages.mapIndexed { index, page ->
            bottomNavigation.menuItems[index].performClick()
            page.id to opened()
        }.toMap()
        // For each side-menu page the drawer must be shut, then it is opened with the last bottom
        // item, the row is tapped, and the result is recorded under the page id.
        val fromSideMenu = activity.remoteConfig.sideMenu.sections.flatMap { it.pages }.associate { page ->
            waitFor("side menu closed") { !drawer().isDrawerVisible(GravityCompat.END) }
            bottomNavigation.menuItems.last().performClick()
            waitFor("side menu open") { drawer().isDrawerOpen(GravityCompat.END) }
            // The open panel covers the page behind it with the window's background.
            assertEquals((activity.window.decorView.background as ColorDrawable).color, (sideMenu.background as ColorDrawable).color)
            sideMenuRow(page.name).performClick()
            page.id to opened()
        }

        // "rating" starts no activity class; it asks for a market: address to be viewed, so its
        // expected value is that scheme.
        val screens = mapOf(
            "front" to NewsFragment::class.java, "latest" to NewsFragment::class.java, "personal" to NewsFragment::class.java,
            "tags" to TagsFragment::class.java, "saved" to SavedFragment::class.java, "search" to SearchFragment::class.java,
            "papers" to PapersFragment::class.java, "library" to LibraryFragment::class.java, "podcasts" to LibraryFragment::class.java,
            "audio" to AudioSectionsActivityPortrait::class.java, "weather" to WeatherActivityPortrait::class.java,
            "notifications" to NotificationSettingsActivityPortrait::class.java, "settings" to SettingsActivityPortrait::class.java,
            "rating" to "market",
        )
        // The bottom menu holds only some pages, so only those keys are compared. The side menu
        // must give exactly the 14 entries.
        assertEquals(screens.filterKeys { it in fromBottomMenu }, fromBottomMenu)
        assertEquals(screens, fromSideMenu)
    }
}
