/*
 * Shows a timestamp-style news list item. When a binding is created, it sizes the wrapper to a
 * width taken from a dimension resource, and each bind sets the item data and a tap listener that
 * opens the article.
 */
package fi.hs.android.news.segment

import android.view.ViewGroup

import com.fenravo.android.extensions.setLayoutParamsWidth

import fi.hs.android.news.databinding.NewsListTimestampItemBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate

class TimeDelegate(
    val layoutWidth: Int,
) : BindingDelegate<GenericListItemDelegate.Data, NewsListTimestampItemBinding>(TimeDelegateInflater) {

    override fun initBinding(root: ViewGroup, binding: NewsListTimestampItemBinding) {
        super.initBinding(root, binding)

        // layoutWidth is a dimension resource id, not pixels; it is turned into pixels once, when
        // the binding is set up.
        binding.layoutWrapper.setLayoutParamsWidth(binding.context.resources.getDimensionPixelSize(layoutWidth))
    }

    override fun onBind(binding: NewsListTimestampItemBinding, value: GenericListItemDelegate.Data) {
        binding.data = value
        binding.layoutWrapper.setOnClickListener(TimeDelegateClickListener(value))
    }
}
