package fi.hs.android.tag

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import fi.hs.android.safe.signInFromPage
import fi.hs.android.tag.TagActivity.Companion.tagId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Tags: the suggested tags are listed from the content server; a tag opens its own feed; a user's followed tags are
 * listed once the user signs in (the stand-in backend with the article of src/test/resources/backend/suggested-tags,
 * tagged Jalkapallo and Sää, and its user, who follows Jalkapallo).
 */
@RunWith(RobolectricTestRunner::class)
class SuggestedTagsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun suggestedTagOpensTagFeed() = StandInBackend(StandInBackend.testData("suggested-tags")).use { backend ->
        val componentProvider = GlobalContext.get().get<ComponentProvider>()
        val suggested = Robolectric.buildActivity(SuggestedTagsActivity::class.java,
            componentProvider.createSuggestedTagsActivity(context)).setup().get()
        val list = suggested.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills from the backend asynchronously, so this polls rather than reading it at
        // once.
        waitFor("suggested tags") { texts(list).containsAll(listOf("Jalkapallo", "Sää")) }

        // Robolectric records started activities instead of starting them, so the intent is read
        // from the shadow and launched by hand below.
        list.getChildAt(0).findViewById<View>(R.id.tagTitle).performClick()
        val intent = shadowOf(suggested).nextStartedActivity
        assertEquals("t1", intent.tagId)

        val tag = Robolectric.buildActivity(TagActivity::class.java, intent).setup().get()
        val content = tag.findViewById<View>(R.id.contentLayout)
        waitFor("tag feed") { "Maali lisäajalla" in texts(content) }
        // distinct() then the filter keeps each different /user/ or /tag/ line once, in first-seen
        // order, so the suggested-tags call must come before the feed call and no other such call
        // may occur.
        assertEquals(listOf("GET localhost:8080/user/tags/suggested?count= 200", "GET localhost:8080/tag/t1 200"),
            backend.requests.distinct().filter { "/user/" in it || "/tag/" in it })
    }

    @Test
    fun followedTagsAreListedAfterSignIn() = StandInBackend(StandInBackend.testData("suggested-tags")).use {
        // Only the signed-in page's view is used; the first element of the returned pair is
        // ignored.
        val (_, page) = signInFromPage<TagsFragment>("tags", "reader@example.com", "secret")
        waitFor("followed tags") { texts(page.findViewById(R.id.recyclerView)).contains("Jalkapallo") }
    }
}
