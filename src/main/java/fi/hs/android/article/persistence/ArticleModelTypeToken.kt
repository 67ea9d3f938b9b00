/*
 * Captures ArticleModel's generic type, so stored article JSON can be read back as it.
 */
package fi.hs.android.article.persistence

import com.google.gson.reflect.TypeToken
import fi.hs.android.database.boa.ArticleModel

internal class ArticleModelTypeToken : TypeToken<ArticleModel>() {}
