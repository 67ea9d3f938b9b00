package fi.hs.android.common.api.providers

import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId

/**
 * Makes the data-binding components of article and edition layouts. The app's
 * DataBindingComponent is returned as Any, as this package cannot see its type.
 */
interface DataBindingComponentsProvider {

    fun createForArticle(articleId: ArticleId): Any

    fun createForEdition(editionId: EditionId): Any
}
