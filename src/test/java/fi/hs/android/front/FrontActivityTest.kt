package fi.hs.android.front

import android.graphics.Canvas
import android.view.View
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.config
import fi.hs.android.news.delegate
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import fi.hs.android.recyclerviewsegment.Delegate
import fi.hs.android.recyclerviewsegment.SegmentAdapter
import fi.hs.android.recyclerviewsegment.SegmentAdapterViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Front page: feeds from the content server (the stand-in backend with the articles of backend/news: two of
 * Kotimaa, two of Urheilu, then seven older of Kulttuuri), the bottom navigation between them and the side menu.
 */
@RunWith(RobolectricTestRunner::class)
class FrontActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Draws the screen, which moves the drawer along its slide as a frame would. */
    private fun drawn(activity: FrontActivity) = activity.apply { window.decorView.draw(Canvas()) }

    /**
     * Two feed pages, both placed in the bottom menu; the navigation adds a third item, "Valikko",
     * which opens the side menu. The side menu lists them in the reverse order.
     */
    @Test
    fun feedsBottomNavigationAndSideMenu() = StandInBackend(StandInBackend.testData("news")).use { backend ->
        config(mapOf(
            "feed_pagesV3" to """[{"type":"feed","name":"Etusivu","id":"front","feedType":"frontPage","url":"boa:/front?start={start}"},
                {"type":"feed","name":"Urheilu","id":"sport","feedType":"section","url":"boa:/urheilu?start={start}"}]""",
            "bottom_menu" to """["front","sport"]""",
            "icons" to """{"front":{"active":"","inactive":""},"sport":{"active":"","inactive":""}}""",
            "side_menu" to """[{"name":"Osastot","pages":["sport","front"]}]""",
        )) { it.pages.pageById("sport") != null }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        val bottomNavigation = activity.binding.bottomNavigation
        waitFor("front feed") { "Vaalit ratkesivat" in texts(content) }
        assertEquals(listOf("Etusivu", "Urheilu", "Valikko"), texts(bottomNavigation))
        // The {start} placeholder is filled with 0 for the first page, and the boa: address is
        // sent to localhost:8080.
        assertEquals("GET localhost:8080/front?start=0 200", backend.requests.first { "/front" in it })

        // The section's page lists its own articles, newest first.
        bottomNavigation.menuItems[1].performClick()
        waitFor("sport feed") { texts(content).containsAll(listOf("Maali lisäajalla", "Helle haittasi maratonia")) }
        // Filtering by the known headers keeps the on-screen order, so the assertion also checks
        // that the newest article comes first.
        assertEquals(listOf("Maali lisäajalla", "Helle haittasi maratonia"), texts(content).filter { it in HEADERS })
        assertEquals("sport", activity.selectedPage?.id)
        assertTrue(bottomNavigation.menuItems[1].isActivated)
        // Its feed's analytics metadata makes the section's page view, which reaches the user analytics.
        waitFor("the section's page view") { backend.requests.any { it.startsWith("POST localhost:8080/ua/pageview ") } }

        // The last item opens the side menu, whose section lists its pages; a page there switches to it.
        bottomNavigation.menuItems[2].performClick()
        waitFor("side menu open") { drawn(activity).sideMenuView.isDrawerOpen(GravityCompat.END) }
        val sideMenu = activity.binding.right.menuList
        waitFor("side menu") { texts(sideMenu).containsAll(listOf("Osastot", "Urheilu", "Etusivu")) }
        // Finds the row among the list's laid-out children by its text; last picks the final child
        // that carries "Etusivu".
        val frontRow = (0 until sideMenu.childCount).map(sideMenu::getChildAt).last { "Etusivu" in texts(it) }
        frontRow.performClick()
        waitFor("front feed again") { "Vaalit ratkesivat" in texts(content) }
        assertEquals("front", activity.selectedPage?.id)
        // isDrawerVisible stays true while any part of the drawer is still showing, so this waits
        // until it has fully slid shut, not just until it is no longer open.
        waitFor("side menu closed") { !drawn(activity).sideMenuView.isDrawerVisible(GravityCompat.END) }
    }

    /**
     * Four cards: one for API 34 and 35, one for API 21, one with no levels, and one of another
     * type. Only the first is expected on screen.
     */
    @Test
    fun stickyCardsForThisAndroidVersionTopTheFeed() = StandInBackend(StandInBackend.testData("news")).use {
        config(mapOf("sticky_cards" to """[{"type":"apiLevel","text":"Päivitä sovellus","showForApi":[34,35]},
            {"type":"apiLevel","text":"Vanha Android","showForApi":[21]},{"type":"apiLevel","text":"Ei versioita"},
            {"type":"other","text":"Muu kortti","showForApi":[35]}]""")) { it.stickyCards.isNotEmpty() }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        waitFor("front feed") { "Vaalit ratkesivat" in texts(content) }
        // The set filter keeps the screen order, so the card must appear above the first teaser.
        assertEquals(listOf("Päivitä sovellus", "Vaalit ratkesivat"), texts(content).filter { it in CARD_AND_TEASER_TEXTS })
    }

    /**
     * count=1 makes each request return one article, so both sport articles show only if reaching
     * the end asks for the next page.
     */
    @Test
    fun feedLoadsItsNextPageAtTheEnd() = StandInBackend(StandInBackend.testData("news")).use { backend ->
        config(mapOf("feed_pagesV3" to
            """[{"type":"feed","name":"Urheilu","id":"sport","feedType":"section","url":"boa:/urheilu?start={start}&count=1"}]""")) {
            // Waits until the sport page carries this exact address, so that the activity reads
            // the new config.
            it.pages.feedPage("sport")?.url == "boa:/urheilu?start={start}&count=1"
        }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        waitFor("both pages") { texts(content).containsAll(listOf("Maali lisäajalla", "Helle haittasi maratonia")) }
        assertEquals(listOf("Maali lisäajalla", "Helle haittasi maratonia"), texts(content).filter { it in HEADERS })
        // The second request starts at 1, right after the one article of the first page; distinct
        // hides repeats of either request.
        assertEquals(listOf("GET localhost:8080/urheilu?start=0&count=1 200", "GET localhost:8080/urheilu?start=1&count=1 200"),
            backend.requests.filter { "/urheilu" in it }.distinct())
    }

    @Test
    fun frontPageAskedWithoutACountJoinsItsNextPageAtTheEnd() = StandInBackend(StandInBackend.testData("news")).use { backend ->
        // The app's own pages: the front page asks its first page without a count.
        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        waitFor("first page") { "Vaalit ratkesivat" in texts(content) }
        // The first page is asked with an empty count.
        assertEquals(listOf("GET localhost:8080/front?start=0&count= 200"), backend.requests.filter { "/front" in it }.distinct())

        val list = content.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to the last item on every poll, because each loaded page moves the end further
        // down.
        waitFor("next page") { list.scrollToPosition(list.adapter!!.itemCount - 1); "Taidekoulu juhlii sataa vuotta" in texts(content) }
        // The next page starts at 10 with a count of 10, so the first page is taken to have held
        // ten items.
        assertEquals(listOf("GET localhost:8080/front?start=0&count= 200", "GET localhost:8080/front?start=10&count=10 200"),
            backend.requests.filter { "/front" in it }.distinct())
    }

    @Test
    fun largeTeaserShowsTheLargeHeader() = StandInBackend(StandInBackend.testData("news")).use {
        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>())
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val list = activity.findViewById<View>(R.id.contentLayout).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("front feed") { "Vaalit ratkesivat" in texts(list) }
        val adapter = list.adapter as SegmentAdapter
        // The first adapter position whose content is NewsSegment.Data, that is, the first teaser
        // row.
        val shown = (0 until adapter.count).firstNotNullOf { adapter.contentAt(it)?.value as? NewsSegment.Data }

        // The feed's first teaser as the server gives an L teaser ("l" theme), drawn as the list draws it.
        val large = (shown.laneItem as TeaserModel).copy(theme = "l")
        // A copy of the shown row's data with only the teaser swapped; the first argument is taken
        // from Koin.
        val data = with(shown) { NewsSegment.Data(GlobalContext.get().get(), componentProvider, dialogProvider, safeLoginManager, safe,
            savedArticlesService, page, large, articleIds, articleSource, highlight, onTeaserClicked) }
        @Suppress("UNCHECKED_CAST")
        val delegate = delegate(large, list.width) as Delegate<NewsSegment.Data, SegmentAdapterViewHolder>
        val row = delegate.createViewHolder(list, DataBindingUtil.getDefaultComponent()).also { delegate.onBind(it, data) }.view
        waitFor("the teaser bound") { large.mainHeader in texts(row) }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.headerL).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.headerS).visibility)
    }

    private companion object {
        /**
         * Texts used to filter the screen's texts, so the assertions compare only these strings,
         * in the order they are shown.
         */
        val CARD_AND_TEASER_TEXTS = setOf("Päivitä sovellus", "Vanha Android", "Ei versioita", "Muu kortti", "Vaalit ratkesivat")
        val HEADERS = setOf("Vaalit ratkesivat", "Vaalikone avautui", "Maali lisäajalla", "Helle haittasi maratonia")
    }
}
