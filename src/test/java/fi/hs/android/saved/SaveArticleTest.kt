package fi.hs.android.saved

import android.view.View
import android.widget.TextView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.article.ArticleActivity
import fi.hs.android.article.ArticleActivityPortrait
import fi.hs.android.article.R
import fi.hs.android.article.tapText
import fi.hs.android.article.waitForTexts
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.dialogs.DialogButtonLayout
import fi.hs.android.news.texts
import fi.hs.android.news.waitFor
import fi.hs.android.safe.signInFromPage
import fi.hs.android.safe.web.SafeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Saved articles: saving an article needs a signed-in reader; a signed-out reader is asked to sign in (the article
 * 1 of src/test/resources/backend/article). The saved page lists a signed-in reader's saved articles (the user of
 * src/test/resources/backend/news, who saved two of its articles).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveArticleTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun savingAsksASignedOutReaderToSignIn() = StandInBackend(StandInBackend.testData("article")).use {
        val settings = GlobalContext.get().get<Settings>()
        val intent = ArticleActivity.createIntent(context, settings, "1",
            ArticleSource.Builder.fromNonImpression("test").build())
        val activity = Robolectric.buildActivity(ArticleActivityPortrait::class.java, intent).setup().get()
        waitForTexts(activity.window.decorView) { "Pea soup" in it }

        val save = activity.findViewById<android.view.View>(R.id.toolbarItemSaveForLaterItem)
        save.performClick()
        assertFalse(save.isActivated)
        val dialog = ShadowDialog.getLatestDialog()
        val login = context.getString(R.string.dialogs_login_dialog_login_button)
        tapText(dialog.window!!.decorView, login)
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedPageListsTheSignedInReadersSavedArticles() = StandInBackend(StandInBackend.testData("news")).use {
        // The reader signs in from the page's Log in, on the sign-in service's page.
        val (front, page) = signInFromPage<SavedFragment>("saved", "reader@example.com", "secret")
        waitFor("saved articles") { texts(page).containsAll(listOf("Vaalit ratkesivat", "Maali lisäajalla")) }
        assertEquals(listOf("Vaalit ratkesivat", "Maali lisäajalla"), texts(page).filter { it in HEADERS })

        // A saved article opens.
        tapText(page, "Maali lisäajalla")
        val article = Robolectric.buildActivity(ArticleActivityPortrait::class.java,
            shadowOf(front).nextStartedActivity).setup().get()
        assertTrue("Ottelu ratkesi lisäajalla." in waitForTexts(article.window.decorView) { "Ottelu ratkesi lisäajalla." in it })
    }

    @Test
    fun dialogButtonsTakeTheirNewWidthsWhenATextChanges() {
        // The dialog's buttons keep the same bounds while one's text grows after the first layout.
        val buttons = DialogButtonLayout(context, null)
        val yes = TextView(context).apply { text = "Yes" }
        buttons.addView(yes)
        buttons.addView(TextView(context).apply { text = "No" })
        fun layOut() {
            buttons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            buttons.layout(0, 0, 480, 200)
        }
        layOut()
        yes.text = "Yes, sign me in"
        layOut()
        assertEquals(yes.measuredWidth, yes.width)
    }

    private companion object {
        /** The headers of the data's newest articles (two of Kotimaa, two of Urheilu). */
        val HEADERS = setOf("Vaalit ratkesivat", "Vaalikone avautui", "Maali lisäajalla", "Helle haittasi maratonia")
    }
}
