/*
 * Binds GenericListItemDelegate.Data into a numbered list row. The row width is fixed once when
 * the binding is created. The data and the click handler are replaced on every bind.
 */
package fi.hs.android.news.segment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import com.fenravo.android.extensions.setLayoutParamsWidth
import fi.hs.android.news.databinding.NewsListNumberedItemBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate

/**
 * layoutWidth is a dimension resource id, not pixels. It is turned into pixels through the
 * binding's resources.
 */
class NumberedListItemDelegate(
    private val layoutWidth: Int,
    inflate: (LayoutInflater, ViewGroup?,
    Boolean, DataBindingComponent?) -> NewsListNumberedItemBinding
) : BindingDelegate<GenericListItemDelegate.Data, NewsListNumberedItemBinding>(inflate) {

    override fun initBinding(root: ViewGroup, binding: NewsListNumberedItemBinding) {
        super.initBinding(root, binding)
        // This runs once per created binding, so the wrapper width is not recomputed when a
        // recycled row is rebound.
        binding.layoutWrapper.setLayoutParamsWidth(binding.context.resources.getDimensionPixelSize(layoutWidth))
    }

    override fun onBind(binding: NewsListNumberedItemBinding, value: GenericListItemDelegate.Data) {
        binding.data = value
        // A fresh listener is built per bind, so a recycled row's click always carries the value
        // it currently shows.
        binding.layoutWrapper.setOnClickListener(TimeDelegateClickListener(value))
    }
}
