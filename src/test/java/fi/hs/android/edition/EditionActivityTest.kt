package fi.hs.android.edition

import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.issues.idleUntil
import fi.hs.android.issues.texts
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Edition articles: the edition screen shows the edition's sections as tabs and their articles. */
@RunWith(RobolectricTestRunner::class)
class EditionActivityTest {

    @Test
    fun editionShowsItsSectionsAndTheirArticles() {
        val context = RuntimeEnvironment.getApplication()
        val intent = GlobalContext.get().get<ComponentProvider>().createEditionActivityIntent(context, EditionId("ed1"))
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<EditionActivity>, intent)
            .setup().get()

        // idleUntil reports whether the condition came true in time; the adapter is set only once
        // the edition has loaded.
        assertTrue(idleUntil { activity.sectionAdapter != null })
        // One tab per section, the first one shown.
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Kotimaa", "Urheilu", "Talous")))
        assertEquals(0, activity.currentPageIndex)
        // The pager's pages: the article is in the third section, past the pages laid out first.
        val sections = activity.sectionAdapter!!.sections.map { it as EditionSection }
        assertEquals(listOf("Kotimaa", "Urheilu", "Talous"), sections.map { it.title })
        // Only the third section's articles are checked, through the adapter's data rather than
        // through views the pager may not have laid out.
        assertEquals(listOf("Tulvat saapuivat"), sections[2].articles.map { it.mainHeader })
    }

    companion object {
        /**
         * lateinit, because it is assigned only in startBackend, which runs before any test of the
         * class.
         */
        private lateinit var backend: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("edition"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }
}
