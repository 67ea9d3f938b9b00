package fi.hs.android.article

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArticleContentSegmentViewModelLambda(
    private val fragment: Fragment,
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ArticleContentSegment {
  // The passed qualifier and state are ignored; the defaults are always used
  private val qualifier: Qualifier? = null
  private val state: (() -> Bundle)? = null

  /**
   * Koin resolves against the owner's store, so repeated calls for one owner return the same
   * ArticleContentSegment. The parameters are used only when it is first created.
   */
  override operator fun invoke(): ArticleContentSegment =
      fragment.getViewModel(qualifier, state, owner, ArticleContentSegment::class, parameters)
}

/**
 * The fragment's content segment, made by Koin on first use and kept in the fragment's own view
 * model store.
 */
fun Fragment.articleContentSegment(isInMagazine: Boolean, pageId: () -> String?): Lazy<ArticleContentSegment> =
    lazy(
        ArticleContentSegmentViewModelLambda(
            this,
            null,
            null,
            ArticleContentSegmentViewModelOwnerLambda(this),
            ArticleContentSegmentParamsLambda(isInMagazine, pageId),
        )
    )
