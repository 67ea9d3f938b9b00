/*
 * Shared delegate for one tag row. It sets the binding's data, sends clicks on the tag container
 * to onClick with the root view's context, and sends clicks on the toggle to onToggle.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.databinding.ArticleTagsItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

val tagItemDelegate: BindingDelegate<TagItemData, ArticleTagsItemBinding> =
    BindingDelegate.create(ArticleTagsItemBinding::inflate) { binding, data ->
        binding.data = data
        binding.tagContainer.setOnClickListener { data.onClick(binding.root.context) }
        binding.toggle.setOnClickListener { data.onToggle() }
    }
