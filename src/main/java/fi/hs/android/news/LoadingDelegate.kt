/*
 * Loading row delegate that accepts any data, built from the loading inflater with noOp2 as its
 * bind step.
 */
package fi.hs.android.news

import com.fenravo.android.extensions.noOp2
import fi.hs.android.news.databinding.NewsShowMoreLoadingBinding
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

object LoadingDelegate : BindingDelegateImpl<Any, NewsShowMoreLoadingBinding>(LoadingDelegateInflater, noOp2)
