package fi.selbenix.booklibraryui

import android.content.ComponentName
import android.content.Intent
import android.service.media.MediaBrowserService
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.liesInWindow
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.front.FrontActivity
import fi.hs.android.issues.idleUntil
import fi.hs.android.news.texts
import fi.hs.android.safe.signInOnScreen
import fi.selbenix.audiobooks.AudiobookPlayerActivity
import fi.selbenix.audiobooks.AudiobookPlayerService
import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibraryui.fragments.BookDetailsFragment
import fi.selbenix.booklibraryui.viewmodel.itemFromMember
import fi.selbenix.books.ReadingActivity
import fi.selbenix.common.Guid
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.rxjava.plugins.RxJavaPlugins
import java.io.File
import org.junit.AfterClass
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The book library: the library page lists the books of the library's service (src/test/resources/backend/books);
 * a book's details show its metadata and the book, downloaded from the service, opens in the reader; a signed-in
 * reader's audiobook plays from the service, and paused it keeps its listening position; a signed-out reader's is
 * asked to log in. The All books tab lists the categories of the books.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BookLibraryTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun shown(view: View, id: Int): View? = when {
        view.visibility != View.VISIBLE -> null
        view.id == id -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), id) }
        else -> null
    }

    private fun textView(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row or button that shows [text]. */
    private fun tap(view: View, text: String) =
        generateSequence(textView(view, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** The reader signs in on the sign-in service's page (as SafeSignInTest). */
    private fun signIn() {
        GlobalContext.get().get<SafeLoginManager>().openLogin(null, SafeViewType.DirectLogin)
        signInOnScreen(shadowOf(context).nextStartedActivity, "reader@example.com", "secret")
    }

    @Test
    fun libraryListsTheBooksABookOpensAndAnAudiobookPlaysAndKeepsItsPosition() {
        // Drawn frames wait for the clock: the player's progress animation would otherwise wind it to the book's end.
        ShadowChoreographer.setPaused(true)
        signIn()
        val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "library")
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val screen = activity.window.decorView
        assertTrue(idleUntil(60) { texts(screen).containsAll(listOf("Kalevala", "Elias Lönnrot", "Seitsemän veljestä", "Aleksis Kivi")) })

        // A book's details, from its metadata on the service; reading downloads the book and opens it in the reader.
        tap(screen, "Kalevala")
        assertTrue(idleUntil(20) { "Suomen kansalliseepos: Väinämöisen, Ilmarisen ja Lemminkäisen runot." in texts(screen) })
        assertTrue(texts(screen).containsAll(listOf("Kalevala", "Elias Lönnrot", "Vapaat klassikot")))
        // The bar's back button shows its image and lies in the window before the title, in one row.
        val (back, title) = listOf(R.id.backButton, R.id.booklibraryui_action_bar_title).map { shown(screen, it)!! }
        val (b, t) = listOf(back, title).map { IntArray(2).also(it::getLocationInWindow) }
        assertTrue((back as ImageButton).drawable != null && b[1] >= 0 && b[0] + back.width / 2 < t[0] && title.height > 0 && t[1] + title.height / 2 in b[1] until b[1] + back.height)
        // The Read button shows its word and, once the screen's opening animation (scale 0.85 to 1) ends, lies in the phone-sized window with a size.
        val read = shown(screen, R.id.bookDetailsReadButton)!!
        assertTrue(textView(read, "Read") != null && idleUntil(2) { liesInWindow(read) })
        read.performClick()
        assertTrue(idleUntil(20) { shadowOf(activity).peekNextStartedActivity() != null })
        val reader = Robolectric.buildActivity(ReadingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(idleUntil(20) { texts(reader.window.decorView).any(Regex("1 / \\d+")::matches) })
        assertEquals("Kalevala", reader.title)
        activity.onBackPressed()

        // The audiobook's details; listening opens its player, which streams the track from the service.
        assertTrue(idleUntil(20) { textView(screen, "Seitsemän veljestä") != null })
        val player = listenToTheAudiobook(activity)
        val playerScreen = player.window.decorView
        val elapsed = Regex("0:0[1-9]")
        assertTrue(idleUntil(20) { texts(playerScreen).any(elapsed::matches) })
        assertTrue(backend.requests.any { it.startsWith("GET appdata.publisher.example/books/audio/$TRACK/audio.mpd 200") })

        // Paused, the player keeps where the reader is; the play button goes on from there.
        val playPause = player.findViewById<View>(fi.selbenix.audiobooks.R.id.audiobooksPlayPauseButton)
        playPause.performClick()
        idleUntil(2) { false }
        val shown = texts(playerScreen).first(elapsed::matches)
        val positions = File(context.filesDir, "richie-audiobooks-v2/playing-positions.json")
        val stored = JSONObject(positions.readText()).getJSONObject(AUDIOBOOK).getLong("positionInFile")
        assertEquals(shown, "0:0${stored / 1000}")
        idleUntil(2) { false }
        assertEquals(shown, texts(playerScreen).first(elapsed::matches))
        playPause.performClick()
        assertTrue(idleUntil(20) { texts(playerScreen).any { it.matches(elapsed) && it > shown } })
    }

    @Test
    fun signedOutAudiobookPlayAsksToLogInAndThrowsNothing() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "library")
            val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
            val screen = activity.window.decorView
            assertTrue(idleUntil(60) { textView(screen, "Seitsemän veljestä") != null })
            listenToTheAudiobook(activity)
            // The player asks for the library's token twice (for the track's protected URL and for itself); both requests fail.
            assertTrue(idleUntil(20) { ShadowDialog.getLatestDialog()?.let { "Log in required" in texts(it.window!!.decorView) } == true })
            idleUntil(2) { false }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun allBooksTabListsItsCategoriesUnderTheirTitle() {
        val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "library")
        val screen = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get().window.decorView
        assertTrue(idleUntil(60) { textView(screen, "Kalevala") != null })
        // The bar's title has a height, and its search button shows its image and lies in the window with a size.
        val search = shown(screen, R.id.booklibraryui_search_button) as ImageButton
        assertTrue(shown(screen, R.id.booklibraryui_action_bar_title)!!.height > 0 && search.drawable != null && liesInWindow(search))
        // The Library tab, signed out: each filter button shows its word, and the edit-mode buttons stay hidden.
        (textView(screen, "Library")!!.parent as View).performClick()
        assertTrue(idleUntil(20) { texts(screen).containsAll(listOf("All", "Audiobooks", "Downloaded")) })
        assertEquals(null, shown(screen, R.id.booklibraryui_edit_mode_button_container))
        // The tab bar's tab (the title's parent) takes the tap; each row is as high as its content, so the
        // category row is laid out on the screen under the title row.
        (textView(screen, "All books")!!.parent as View).performClick()
        assertTrue(idleUntil(20) { texts(screen).containsAll(listOf("Categories", "Klassikot")) })
        // The selected tab's label reads on its strip.
        val label = textView(screen, "All books") as TextView
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, (screen.findViewById<TabLayout>(R.id.booklibraryui_top_tab_bar).background as MaterialShapeDrawable).fillColor!!.defaultColor) >= 3)
        // The bar's search button opens the search screen, whose two filter buttons show their words side by side.
        shown(screen, R.id.booklibraryui_search_button)!!.performClick()
        assertTrue(idleUntil(20) { (shown(screen, R.id.fragmentSearchBookType) as? ViewGroup)?.let { texts(it) == listOf("All", "Audiobooks") && it.getChildAt(0).top == it.getChildAt(1).top && it.getChildAt(1).height > 0 } == true })
    }

    /** Opens the audiobook's details from the library and taps Listen, which opens its player. */
    private fun listenToTheAudiobook(activity: FrontActivity): AudiobookPlayerActivity {
        val screen = activity.window.decorView
        tap(screen, "Seitsemän veljestä")
        assertTrue(idleUntil(20) { "Jukolan seitsemän veljeksen tarina äänikirjana." in texts(screen) })
        // What a device does when the player binds its media service: the service is created and hands over its binder.
        val service = Robolectric.buildService(AudiobookPlayerService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, AudiobookPlayerService::class.java),
            service.onBind(Intent(MediaBrowserService.SERVICE_INTERFACE)))
        tap(screen, "Listen")
        assertTrue(idleUntil(20) { shadowOf(activity).peekNextStartedActivity() != null })
        return Robolectric.buildActivity(AudiobookPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    @Test
    fun bookDetailsReopenedFromTheBackStackKeepTheirReadingListButton() {
        val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "library")
        val activity = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get()
        val screen = activity.window.decorView
        assertTrue(idleUntil(60) { textView(screen, "Kalevala") != null })
        tap(screen, "Kalevala")
        assertTrue(idleUntil(20) { "Add to reading list" in texts(screen) })
        // The audiobook's details open over it in the tab, as from its related books; back gives it a new view,
        // whose reading-list button is wired up and labelled again.
        val audiobook = BookLibraryHolder.bookLibrary!!.book(Guid.newGuid(AUDIOBOOK)!!)!!
        BookLibraryController.openFragmentInCurrentTab(BookDetailsFragment.createBookDetailsFragment(audiobook))
        assertTrue(idleUntil(20) { "Jukolan seitsemän veljeksen tarina äänikirjana." in texts(screen) })
        activity.onBackPressed()
        assertTrue(idleUntil(20) { "Suomen kansalliseepos: Väinämöisen, Ilmarisen ja Lemminkäisen runot." in texts(screen) })
        assertTrue(idleUntil(20) { "Add to reading list" in texts(screen) })
    }

    @Test
    fun featuredListsTakeTheirOpaqueArgbColourFromTheFeed() {
        val intent = GlobalContext.get().get<ComponentProvider>().createFrontActivityIntentById(context, "library")
        val screen = Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get().window.decorView
        assertTrue(idleUntil(60) { textView(screen, "Kalevala") != null })
        val member = GsonProvider.defaultGson.fromJson(
            """{"title": "Uutuudet", "book_list_name": "uutuudet", "style": "horizontal", "color": "#FF112233"}""", CompositionMember::class.java)
        assertEquals(0xFF112233.toInt(), itemFromMember(member, BookLibraryHolder.bookLibrary!!, false)!!.color)
    }

    companion object {
        private const val AUDIOBOOK = "9c07fcbc-d454-4960-b82f-c3a3a8aaa9b2"
        private const val TRACK = "6d843353-c0ea-435e-82df-20a7c8b9bc65"
        private lateinit var backend: StandInBackend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("books"))
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.close()
    }
}
