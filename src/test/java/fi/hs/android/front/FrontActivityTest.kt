package fi.hs.android.front

import android.graphics.Canvas
import android.view.View
import androidx.core.view.GravityCompat
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.news.NewsBackend
import fi.hs.android.news.NewsBackend.Companion.feed
import fi.hs.android.news.NewsBackend.Companion.teaser
import fi.hs.android.news.NewsBackend.Companion.texts
import fi.hs.android.news.NewsBackend.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Front page: feeds from the content server, the bottom navigation between them and the side menu. */
@RunWith(RobolectricTestRunner::class)
class FrontActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Draws the screen, which moves the drawer along its slide as a frame would. */
    private fun drawn(activity: FrontActivity) = activity.apply { window.decorView.draw(Canvas()) }

    @Test
    fun feedsBottomNavigationAndSideMenu() = NewsBackend(mapOf(
        "/front" to feed(teaser(1, "Etusivun uutinen")),
        "/latest" to feed(teaser(2, "Tuorein uutinen"), teaser(3, "Toiseksi tuorein", "s")),
    )).use { backend ->
        NewsBackend.config(mapOf(
            "bottom_menu" to """["front","latest"]""",
            "side_menu" to """[{"name":"Osastot","pages":["latest","front"]}]""",
        )) { it.bottomMenu.pages.size == 2 }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        val bottomNavigation = activity.binding.bottomNavigation
        waitFor("front feed") { "Etusivun uutinen" in texts(content) }
        assertEquals(listOf("Etusivu", "Uusimmat", "Valikko"), texts(bottomNavigation))
        assertEquals("/front?start=0&count=", backend.requests.first { it.startsWith("/front") })

        bottomNavigation.menuItems[1].performClick()
        waitFor("latest feed") { texts(content).containsAll(listOf("Tuorein uutinen", "Toiseksi tuorein")) }
        assertEquals("latest", activity.selectedPage?.id)
        assertTrue(bottomNavigation.menuItems[1].isActivated)

        // The last item opens the side menu, whose section lists its pages; a page there switches to it.
        bottomNavigation.menuItems[2].performClick()
        waitFor("side menu open") { drawn(activity).sideMenuView.isDrawerOpen(GravityCompat.END) }
        val sideMenu = activity.binding.right.menuList
        waitFor("side menu") { texts(sideMenu).containsAll(listOf("Osastot", "Uusimmat", "Etusivu")) }
        val frontRow = (0 until sideMenu.childCount).map(sideMenu::getChildAt).last { "Etusivu" in texts(it) }
        frontRow.performClick()
        waitFor("front feed again") { "Etusivun uutinen" in texts(content) }
        assertEquals("front", activity.selectedPage?.id)
        waitFor("side menu closed") { !drawn(activity).sideMenuView.isDrawerVisible(GravityCompat.END) }
    }

    @Test
    fun stickyCardsForThisAndroidVersionTopTheFeed() = NewsBackend(mapOf("/front" to feed(teaser(1, "Etusivun uutinen")))).use {
        NewsBackend.config(mapOf("sticky_cards" to """[{"type":"apiLevel","text":"Päivitä sovellus","showForApi":[34,35]},
            {"type":"apiLevel","text":"Vanha Android","showForApi":[21]},{"type":"apiLevel","text":"Ei versioita"},
            {"type":"other","text":"Muu kortti","showForApi":[35]}]""")) { it.stickyCards.isNotEmpty() }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        waitFor("front feed") { "Etusivun uutinen" in texts(content) }
        assertEquals(listOf("Päivitä sovellus", "Etusivun uutinen"), texts(content).filter { it in CARD_AND_TEASER_TEXTS })
    }

    @Test
    fun feedLoadsItsNextPageAtTheEnd() = NewsBackend(mapOf(
        "/front?start=0" to feed(teaser(1, "Ensimmäinen sivu"), next = 1),
        "/front?start=1" to feed(teaser(2, "Toinen sivu")),
    )).use { backend ->
        NewsBackend.config(mapOf("feed_pagesV3" to
            """[{"type":"feed","name":"Etusivu","id":"front","feedType":"frontPage","url":"boa:/front?start={start}"}]""")) {
            it.pages.feedPage("front")?.url == "boa:/front?start={start}"
        }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        waitFor("both pages") { texts(content).containsAll(listOf("Ensimmäinen sivu", "Toinen sivu")) }
        assertEquals(listOf("Ensimmäinen sivu", "Toinen sivu"), texts(content).filter { it.endsWith("sivu") })
        assertEquals(listOf("/front?start=0", "/front?start=1"), backend.requests.filter { it.startsWith("/front") }.distinct())
    }

    private companion object {
        val CARD_AND_TEASER_TEXTS = setOf("Päivitä sovellus", "Vanha Android", "Ei versioita", "Muu kortti", "Etusivun uutinen")
    }
}
