/*
 * Builds the parameters that Koin passes when it creates the content segment, calling pageId again
 * on each invoke so the current page is used.
 */
package fi.hs.android.article

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ArticleContentSegmentParamsLambda(
    private val isInMagazine: Boolean,
    private val pageId: () -> String?
) : () -> ParametersHolder {
  override fun invoke(): ParametersHolder = parametersOf(isInMagazine, pageId())
}
