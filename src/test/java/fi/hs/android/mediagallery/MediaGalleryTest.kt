package fi.hs.android.mediagallery

import android.os.Looper
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.liesInWindow
import fi.hs.android.article.shownTexts
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.providers.ComponentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Media gallery: the pictures and videos of a read article (backend/article), opened at the picture tapped, paged with the arrows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaGalleryTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun galleryPagesThroughTheArticlePictures() {
        StandInBackend(StandInBackend.testData("article")).use {
            val koin = GlobalContext.get()
            // The article is open, so it is loaded before its gallery is.
            val article = koin.get<ArticleDatabase>().getArticle("1")
            repeat(100) { if (article.value !is DbResult.Success) Thread.sleep(50) }
            shadowOf(Looper.getMainLooper()).idle()

            val intent = koin.get<ComponentProvider>().createMediaGalleryActivityIntentForNormalArticle(context, "1", "p2")
            val activity = Robolectric.buildActivity(NormalArticleMediaGallery::class.java, intent).setup().get()

            val shown = shownTexts(activity.window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("3/3", "Served hot")))
            // The picture fills its page, and the previous arrow lies in the window with a size.
            val picture = activity.supportFragmentManager.fragments.filterIsInstance<MediaGalleryFragment>().single { it.media.id == "p2" }.binding!!.mediaGalleryImage
            assertTrue(picture.width == activity.viewPager.width && picture.height == activity.viewPager.height)
            assertTrue(liesInWindow(activity.previousButton))
            activity.previousButton.performClick()
            assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("2/3", "Stirring")))
            assertEquals(1, activity.viewPager.currentItem)
        }
    }
}
