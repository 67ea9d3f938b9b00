package fi.hs.android.search

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.front.FrontActivity
import fi.hs.android.front.FrontActivity.Companion.openFragmentById
import fi.hs.android.news.NewsBackend
import fi.hs.android.news.NewsBackend.Companion.feed
import fi.hs.android.news.NewsBackend.Companion.teaser
import fi.hs.android.news.NewsBackend.Companion.texts
import fi.hs.android.news.NewsBackend.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Search: on the front page's search page a typed query is searched, as one of the words suggested for it, from the content server and its results listed. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun queryGivesResults() = NewsBackend(mapOf(
        "/search" to feed(teaser(5, "Vaalien tulos"), teaser(6, "Vaalikone avautui")),
        "/search/suggestions" to """{"tags":["vaalit","vaalikone"]}""",
    )).use { backend ->
        NewsBackend.config(mapOf(
            "feed_pagesV3" to """[{"type":"feed","name":"Etusivu","id":"front","feedType":"frontPage","url":"boa:/front"},
                {"type":"feed","name":"Haku","id":"search","feedType":"search","url":"boa:/search"}]""",
        )) { it.pages.pageById("search") != null }

        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>()).apply {
            openFragmentById = "search"
        }
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        val searchView = content.findViewById<EditText>(R.id.searchView)
        val suggestions = content.findViewById<RecyclerView>(R.id.historyTagsRecyclerView)

        // Typing shows the suggested words that hold the text, those starting with it first; one is searched.
        searchView.setText("kone")
        waitFor("suggestions") { texts(suggestions) == listOf("vaalikone") }
        searchView.setText("vaal")
        waitFor("suggestions") { texts(suggestions) == listOf("vaalikone", "vaalit") }
        suggestions.getChildAt(1).performClick()

        waitFor("search results") { texts(content).containsAll(listOf("Vaalien tulos", "Vaalikone avautui")) }
        assertEquals("vaalit", searchView.text.toString())
        assertEquals(listOf("/search?query=vaalit&start=0&count=50"),
            backend.requests.filter { it.startsWith("/search?") }.distinct())
    }
}
