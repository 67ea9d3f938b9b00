/*
 * Round-trips an article fixture. It decodes the fixture with the Moshi from Koin, writes it
 * through a MoshiObservableStorage backed by one file per article, then reads it back through a
 * second storage instance. Reads are observables that start as NotReady, so awaitResult polls them
 * until a real result arrives.
 */
package fi.hs.android.database

import com.squareup.moshi.Moshi
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.database.boa.ArticleModel
import fi.hs.android.database.storage.FileStorage
import info.ljungqvist.yaol.Observable
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A boa article read with the app's Moshi is stored in file storage and read back, equal, by a new storage. */
@RunWith(RobolectricTestRunner::class)
class ArticleStorageTest {

    private val koin = GlobalContext.get()
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "articles")

    // As the app's article database keeps them: one folder per article.
    private fun storage() = MoshiObservableStorage(
        FileStorage { id -> FileStorage.DirAndFilename(File(dir, id), "article.json") },
        koin.get(), koin.get(), { DbResult.Failure.NoEntry(it) })

    /**
     * Polls every 10 ms for at most 5 seconds and returns whatever the value is then, so a timeout
     * hands back NotReady and the following assertion fails.
     */
    private fun <T> Observable<DbResult<T>>.awaitResult(): DbResult<T> {
        val deadline = System.currentTimeMillis() + 5_000
        while (value is DbResult.Failure.NotReady && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return value
    }

    @Test
    fun storedArticleReadsBackEqual() {
        val json = javaClass.getResource("/fi/hs/android/database/article.json")!!.readText()
        val article = koin.get<Moshi>().adapter(ArticleModel::class.java).fromJson(json)!!
        // The fixture must decode to the recipe layout and to a FactBox titled "Tausta" with one
        // body part at index 1, so that the round trip covers these types.
        assertEquals(Article.LayoutModel.ARTICLE_LAYOUT_RECIPE, article.layoutModel)
        val fact = article.body[1] as ArticleBodyPart.FactBox
        assertEquals("Tausta" to 1, fact.title to fact.body.size)

        val writer = storage()
        val held = writer.getObservable<ArticleModel>(article.id, ArticleModel::class.java) {}
        // Before any write the read ends in NoEntry, the failure the last constructor argument of
        // storage() builds.
        assertTrue(held.awaitResult() is DbResult.Failure.NoEntry)
        // The write's results are mapped to their values, and exactly one Success carrying the
        // same article is expected.
        assertEquals(listOf(article), writer.setObject(article.id, article) {}.map { (it as DbResult.Success).value })

        val read = storage().getObservable<ArticleModel>(article.id, ArticleModel::class.java) {}.awaitResult()
        assertEquals(article, (read as DbResult.Success).value)
        // The body is compared on its own as well, so a difference among the body parts shows up
        // directly.
        assertEquals(article.body, read.value.body)
    }
}
