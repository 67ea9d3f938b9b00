/*
 * Binds PersonalTagsData into an inflated tags stripe layout. initBinding runs first and fixes
 * whether the adapter adds its trailing more-tags item. onBind then passes the providers and tags
 * to the list's adapter, refreshes it, and hides the list when there are no tags.
 */
package fi.hs.android.personal.tags

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.visibleIf
import fi.hs.android.personal.databinding.PersonalTagsStripeBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

abstract class PersonalTagsDelegate(
  val suggestedTags: Boolean
) : BindingDelegate<Any, ViewDataBinding>(PersonalTagsStripeBinding::inflate) {
    override fun initBinding(root: ViewGroup, binding: ViewDataBinding) {
        // Throws ClassCastException if the binding is not a tags stripe.
        binding as PersonalTagsStripeBinding
        super.initBinding(root, binding)
        binding.personalTagsView.adapter.showAddTagsItem = suggestedTags
    }

    override fun onBind(binding: ViewDataBinding, value: Any) {
        binding as PersonalTagsStripeBinding
        value as PersonalTagsData

        binding.personalTagsView.adapter.apply {
            componentProvider = value.componentProvider
            analytics = value.analytics
            tags = value.tags
            // The providers are set before this full refresh, so items rebound now already have
            // them.
            notifyDataSetChanged()
        }

        binding.personalTagsView.visibleIf { value.tags.isNotEmpty() }
        binding.data = value
    }
}
