/*
 * Builds the audio activities from the intents that the ComponentProvider creates. It also binds
 * an article into the player's article layout, then inspects what is shown. Each test advances the
 * main looper's clock so that delayed work runs. Shown texts are gathered by a recursive walk that
 * skips any subtree that is not shown.
 */
package fi.hs.android.audio

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.squareup.moshi.Moshi
import fi.hs.android.article.liesInWindow
import fi.hs.android.audio.databinding.AudioPlayerArticleFragmentBinding
import fi.hs.android.audio.databinding.AudioPlayerFragmentBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.boa.ArticleModel
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Audio screens: the sections list of the configured audio sources, and the player's view of an article. */
@RunWith(RobolectricTestRunner::class)
class AudioScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The texts a reader sees. */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Blank texts are kept here, unlike in the shared textsOf helper, so the list can contain
        // empty entries.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSectionsScreenListsSeveralSourcesAtOnce() {
        val intent = GlobalContext.get().get<ComponentProvider>().createAudioSectionActivityIntent(app, false)
        // The provider's intent names the activity class, so the class is loaded by name; setup()
        // then drives the activity to resumed.
        @Suppress("UNCHECKED_CAST")
        val sections = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Advances the looper's clock by 500 ms, so tasks posted with delays up to that point run
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val shown = shownTexts(sections.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Etusivu", "Näköislehti", "Viikon podcast")))
    }

    @Test
    fun thePlayersControlPanelLiesInItsWindow() {
        val intent = GlobalContext.get().get<ComponentProvider>().createAudioPlayerActivityIntent(app)
        @Suppress("UNCHECKED_CAST")
        val player = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // Prev, rewind, play/pause, forward and next, below the pager and above the window's bottom.
        val panel = DataBindingUtil.getBinding<AudioPlayerFragmentBinding>(player.findViewById<View>(R.id.viewPager).parent as View)!!.controlPanel.root
        // Passes only if the panel is shown, has a positive width and height, and fits inside the
        // root view's bounds.
        assertTrue(liesInWindow(panel))
    }

    @Test
    fun thePlayerShowsTheTitleOfAnArticleWithoutAPicture() {
        // Parsed with the app's own Moshi instance. The JSON has no image field, which gives the
        // picture-less case. fromJson may return null, and the binding then receives that null.
        val article = GlobalContext.get().get<Moshi>().adapter(ArticleModel::class.java).fromJson("""{"id": "a1",
            "publishDate": 1700000000000, "modified": false, "modifiedDate": 1700000000000,
            "analyticsMetadata": {"pageType": "article", "pageTitle": "Otsikko", "category": "uutiset", "fullCategory": "uutiset"},
            "adMetadata": {"ad_site_name": "news", "ad_page_category": "uutiset", "ad_tags": [], "ad_disable_ads": "false",
              "ad_wallpaper_allowed": "false", "page_type": "article", "page_title": "Otsikko", "page_has_video": "false"},
            "mainHeader": "Otsikko", "ingress": "Ingressi", "showPaywall": false, "tags": [], "layoutModel": "L"}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = AudioPlayerArticleFragmentBinding.inflate(LayoutInflater.from(activity), null, false)
        // The inflated root must be attached to a window, because isShown is false for detached
        // views and shownTexts would then return nothing.
        activity.setContentView(binding.root)

        binding.currentArticle = ObservableField<Article>(article)
        // Applies the new variable at once, rather than on the next frame, so the texts are
        // present when they are read.
        binding.executePendingBindings()

        assertTrue(shownTexts(binding.root).containsAll(listOf("Otsikko", "Ingressi")))
    }
}
