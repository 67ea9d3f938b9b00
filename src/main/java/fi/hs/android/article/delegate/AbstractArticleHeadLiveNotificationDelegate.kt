/*
 * Adds no behaviour to ArticleDefaultDelegate; it only passes the binding inflater and wrapper
 * through, so live-notification head delegates share one base type.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import fi.hs.android.article.Wrapper

abstract class AbstractArticleHeadLiveNotificationDelegate<B : ViewDataBinding>(
    bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
        bindingComponent: DataBindingComponent?
    ) -> B,
    wrapper: Wrapper
) : ArticleDefaultDelegate<B>(bindingInflater, wrapper) {

}
