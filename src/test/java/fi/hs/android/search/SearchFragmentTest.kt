package fi.hs.android.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.front.FrontActivity
import fi.hs.android.front.FrontActivity.Companion.openFragmentById
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Search: on the front page's search page a typed query is searched, as one of the words suggested for it, from the
 * content server (the stand-in backend with the articles of backend/news) and its results listed.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun queryGivesResults() = StandInBackend(StandInBackend.testData("news")).use { backend ->
        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>()).apply {
            // Set before the activity is built, so that it starts on the search page whose views
            // are looked up below.
            openFragmentById = "search"
        }
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(R.id.contentLayout)
        val searchView = content.findViewById<EditText>(R.id.searchView)
        val suggestions = content.findViewById<RecyclerView>(R.id.historyTagsRecyclerView)

        // Typing shows the suggested words that hold the text, those starting with it first; one is searched, and
        // the articles holding the word are listed newest first.
        searchView.setText("kone")
        // "kone" lies inside "vaalikone" but not at its start, so the list here shows that
        // suggestions match anywhere in a word.
        waitFor("suggestions") { texts(suggestions) == listOf("vaalikone") }
        searchView.setText("vaal")
        waitFor("suggestions") { texts(suggestions) == listOf("vaalikone", "vaalit") }
        // Child 1 is "vaalit", the second row in the order just awaited; clicking it runs that
        // search.
        suggestions.getChildAt(1).performClick()

        waitFor("search results") { texts(content).containsAll(listOf("Vaalit ratkesivat", "Vaalikone avautui")) }
        // Keeping only texts starting with "Vaali" drops the page's other texts, so this checks
        // the order of the two result headers.
        assertEquals(listOf("Vaalit ratkesivat", "Vaalikone avautui"), texts(content).filter { it.startsWith("Vaali") })
        assertEquals("vaalit", searchView.text.toString())
        // distinct() merges repeated identical log lines, so one entry means every search request
        // asked for "vaalit" with start 0 and count 50 and got 200; no request went out for "kone"
        // or "vaal".
        assertEquals(listOf("GET localhost:8080/search?query=vaalit&start=0&count=50 200"),
            backend.requests.filter { "/search?query=" in it }.distinct())
    }

    @Test
    fun emptyQueryShowsEarlierSearchesLatestFirst() = StandInBackend(StandInBackend.testData("news")).use {
        val intent = FrontActivity.createIntent(context, GlobalContext.get().get<Settings>()).apply {
            openFragmentById = "search"
        }
        val content = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.contentLayout)
        val searchView = content.findViewById<EditText>(R.id.searchView)
        val history = content.findViewById<RecyclerView>(R.id.historyTagsRecyclerView)
        // Sets the query and sends IME_ACTION_SEARCH as the keyboard's search key would, then
        // waits for the given header among the results.
        fun search(query: String, result: String) {
            searchView.setText(query)
            searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor("results of $query") { result in texts(content) }
        }

        search("vaalit", "Vaalit ratkesivat")
        search("helle", "Helle haittasi maratonia")
        // Searching "vaalit" again makes it the latest search; the history below lists it once,
        // ahead of "helle".
        search("vaalit", "Vaalit ratkesivat")
        // An empty field makes the list show earlier searches instead of suggestions.
        searchView.setText("")
        waitFor("search history") { texts(history) == listOf("vaalit", "helle") }
        // Child 1 is "helle"; clicking it reruns that search and puts the word back into the
        // field.
        history.getChildAt(1).performClick()
        waitFor("results of helle") { "Helle haittasi maratonia" in texts(content) }
        assertEquals("helle", searchView.text.toString())
    }
}
