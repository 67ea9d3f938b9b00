/*
 * Registers two singletons in a module: an ArticleDatabase built from seven injected dependencies,
 * and an ArticlePicturePersistor built from one injected dependency.
 */
package fi.hs.android.article.persistence.koin

import fi.hs.android.article.persistence.ArticlePicturePersistor
import fi.hs.android.article.persistence.createArticleDatabase
import fi.hs.android.common.api.db.ArticleDatabase
import com.fenravo.android.koin.snapModule

val articlePersistenceModule = snapModule {
  // Because createdAtStart is false, the database is built on its first lookup, not when the
  // module starts.
  single<ArticleDatabase>(createdAtStart = false) {
    createArticleDatabase(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
    )
  }
  single {
    ArticlePicturePersistor(get())
  }
}
