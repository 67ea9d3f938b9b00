/*
 * Bundles the services and the optional article that an article info view needs, and derives two
 * display values from them. A department title exists only for a Teaser with a non-blank category.
 * Save-state is exposed as an ObservableBoolean for data binding.
 */
package fi.hs.android.news

import androidx.databinding.ObservableBoolean
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.model.ArticleBase
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.providers.DialogProvider
import info.ljungqvist.yaol.android.primitive

data class ArticleInfoData(
    val dialogProvider: DialogProvider,
    val safeLoginManager: SafeLoginManager,
    val safe: Safe,
    val savedArticlesService: SavedArticlesService,
    val data: ArticleBase?,
) {
    /**
     * Null when data is null, is not a Teaser, or has a blank category.
     */
    val departmentTitle: String? = data.let { it as? Teaser }?.category?.takeIf { it.isNotBlank() }
    /**
     * Follows the service's active observable, not a per-article value.
     */
    val saveArticleActive: ObservableBoolean =
        savedArticlesService.activeObservable.primitive()
}
