/*
 * Title row for the article head that takes its data and binding unchanged from
 * ArticleDefaultDelegate, supplying only the inflater and wrapper.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import fi.hs.android.article.Wrapper

abstract class AbstractArticleHeadTitleDelegate<B : ViewDataBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B, wrapper: Wrapper
) : ArticleDefaultDelegate<B>(bindingInflater, wrapper)
