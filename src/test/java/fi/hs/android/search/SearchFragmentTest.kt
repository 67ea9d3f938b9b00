package fi.hs.android.search

import android.view.View
import android.view.inputmethod.EditorInfo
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
            backend.requests.filter { it.startsWith("/search?query=") }.distinct())
    }

    @Test
    fun emptyQueryShowsEarlierSearchesLatestFirst() = NewsBackend(mapOf(
        "/search?query=vaalit&start=0&count=50" to feed(teaser(5, "Vaalien tulos")),
        "/search?query=helle&start=0&count=50" to feed(teaser(8, "Hellevaroitus")),
    )).use {
        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>()).apply {
            openFragmentById = "search"
        }
        val content = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.contentLayout)
        val searchView = content.findViewById<EditText>(R.id.searchView)
        val history = content.findViewById<RecyclerView>(R.id.historyTagsRecyclerView)
        fun search(query: String, result: String) {
            searchView.setText(query)
            searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor("results of $query") { result in texts(content) }
        }

        search("vaalit", "Vaalien tulos")
        search("helle", "Hellevaroitus")
        search("vaalit", "Vaalien tulos")
        searchView.setText("")
        waitFor("search history") { texts(history) == listOf("vaalit", "helle") }
        history.getChildAt(1).performClick()
        waitFor("results of helle") { "Hellevaroitus" in texts(content) }
        assertEquals("helle", searchView.text.toString())
    }
}
