/*
 * Shows one article of an edition inside the pager. It maps the edition observable for editionId
 * to the article whose id matches articleId, and gives NoDataError when the edition lacks it. Both
 * ids must be set before the lazy article and dataBindingComponent are first read. Refreshing is
 * turned off, and loading is always reported as false.
 */
package fi.hs.android.edition.article

import android.os.Bundle
import android.view.View
import com.fenravo.android.extensions.argumentString
import fi.hs.android.article.AbstractArticleViewFragment
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.toEditionId
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.boa.Edition
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.inject

class EditionArticleViewFragment : AbstractArticleViewFragment(true) {

    private val db by inject<EditionDatabase>()
    private val bindingComponentsProvider by inject<DataBindingComponentsProvider>()

    /**
     * The adapter sets this right after construction, before the lazy properties read it.
     */
    var editionId: EditionId by argumentString().toEditionId()

    override val article: Observable<DbResult<Article>> by lazy {
        // A missing article becomes NoDataError carrying the edition result's reload action.
        db.getEdition(editionId).map { result: DbResult<Edition> ->
            when (result) {
                is DbResult.Success -> result.value.articles.find { it.id == articleId.value }?.let { article ->
                    result.map { article }
                } ?: DbResult.Failure.NoDataError(result.reload)
                is DbResult.Failure -> result
            }
        }
    }

    /**
     * A constant false, so this fragment never shows a loading state.
     */
    override val isArticleLoadingObservable: Observable<Boolean> = ImmutableObservable(false)

    override val useToolbarFiller: Boolean = false

    override val dataBindingComponent by lazy {
        bindingComponentsProvider.createForEdition(editionId)
    }

    /**
     * Empty because swipe refresh is disabled in onViewCreated.
     */
    override fun onRefresh() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh.isEnabled = false // no refreshing of individual articles within an edition
    }

    /**
     * Reading article.value triggers the lazy lookup; a success prints the main header and any
     * other result prints itself.
     */
    override fun toString(): String = "${super.toString()} ${article.value.let { articleData ->
            if (articleData is DbResult.Success) "Article[${articleData.value.mainHeader}]" else articleData
        }}"

    companion object
}
