package fi.hs.android.tag

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.news.NewsBackend
import fi.hs.android.news.NewsBackend.Companion.feed
import fi.hs.android.news.NewsBackend.Companion.teaser
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import fi.hs.android.tag.TagActivity.Companion.tagId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tags: the suggested tags are listed from the content server; a tag opens its own feed. */
@RunWith(RobolectricTestRunner::class)
class SuggestedTagsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun suggestedTagOpensTagFeed() = NewsBackend(mapOf(
        "/user/tags/suggested" to """{"tags":[{"id":"t1","title":"Jalkapallo"},{"id":"t2","title":"Sää"}]}""",
        "/tag/t1" to """{"tag":{"id":"t1","title":"Jalkapallo"},"laneItems":[${teaser(7, "Maali lisäajalla")}]}""",
    )).use { backend ->
        val componentProvider = GlobalContext.get().get<ComponentProvider>()
        val suggested = Robolectric.buildActivity(SuggestedTagsActivity::class.java,
            componentProvider.createSuggestedTagsActivity(context)).setup().get()
        val list = suggested.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("suggested tags") { texts(list).containsAll(listOf("Jalkapallo", "Sää")) }

        list.getChildAt(0).findViewById<View>(R.id.tagTitle).performClick()
        val intent = shadowOf(suggested).nextStartedActivity
        assertEquals("t1", intent.tagId)

        val tag = Robolectric.buildActivity(TagActivity::class.java, intent).setup().get()
        val content = tag.findViewById<View>(R.id.contentLayout)
        waitFor("tag feed") { "Maali lisäajalla" in texts(content) }
        // Besides, the app's start-up (the location provider it loads in the background) asks for the weather cities.
        assertEquals(listOf("/user/tags/suggested?count=", "/tag/t1"), backend.requests.distinct() - "/weather/cities")
    }
}
