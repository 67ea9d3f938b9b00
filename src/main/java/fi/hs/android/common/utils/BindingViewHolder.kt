/*
 * Recycler view holder wrapping a data binding's root and keeping that binding.
 */
package fi.hs.android.common.utils

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingViewHolder<out Binding : ViewDataBinding>(val binding: Binding) : RecyclerView.ViewHolder(binding.root)
