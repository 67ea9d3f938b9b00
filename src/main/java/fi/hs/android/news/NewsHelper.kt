/*
 * Defines the binding delegates that inflate and bind the rows of a news list: teaser-group head,
 * tail and divider rows, the list footer, and section-list dividers. Three of them are functions
 * built with productDelegate. Each takes a pair of an optional theme resource and a layout width,
 * and inflates its binding with that theme. In initBinding it calls the superclass first and then
 * applies the width to the root view. The head and group-divider delegates come from
 * themedDelegate instead and receive no width.
 */
package fi.hs.android.news

import android.view.ViewGroup
import com.fenravo.android.extensions.noOp2
import fi.hs.android.news.databinding.NewsListFooterBinding
import fi.hs.android.news.databinding.NewsTeaserGroupDividerBinding
import fi.hs.android.news.databinding.NewsTeaserGroupHeadBinding
import fi.hs.android.news.databinding.NewsTeaserGroupTailBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme

/**
 * Typed on Any, with noOp2 given as the bind step in place of a lambda that reads the bound value.
 */
val teaserGroupHeadDelegate by BindingDelegate.themedDelegate<Any, NewsTeaserGroupHeadBinding>(
        NewsTeaserGroupHeadBinding::inflate, noOp2)

/**
 * The pair is destructured into themeRes and layoutWidth, and the anonymous object captures
 * layoutWidth. Every binding it initializes therefore gets the same wrapper width.
 */
val teaserGroupTailDelegate: (Pair<Int?, Int>) -> BindingDelegate<TeaserGroupTailDelegateData, NewsTeaserGroupTailBinding> by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    object : BindingDelegateImpl<TeaserGroupTailDelegateData, NewsTeaserGroupTailBinding>(
            bindingInflaterWithTheme(NewsTeaserGroupTailBinding::inflate, themeRes),
            { binding, value -> binding.negative = value.negative }) {
        override fun initBinding(root: ViewGroup, binding: NewsTeaserGroupTailBinding) {
            super.initBinding(root, binding)
            binding.root.setLayoutWrapperWidth(layoutWidth)
        }
    }
}

/**
 * Copies both negative and highlight from the bound value, whereas the tail delegate copies only
 * negative.
 */
val teaserGroupDividerDelegate by BindingDelegate.themedDelegate<TeaserGroupDividerDelegateData, NewsTeaserGroupDividerBinding>(
        NewsTeaserGroupDividerBinding::inflate) { binding, value ->
    binding.negative = value.negative
    binding.highlight = value.highlight
}

val listFooterDelegate: (Pair<Int?, Int>) -> BindingDelegate<ListFooterDelegateData, NewsListFooterBinding> by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    object : BindingDelegate<ListFooterDelegateData, NewsListFooterBinding>(
            bindingInflaterWithTheme(NewsListFooterBinding::inflate, themeRes)) {
        override fun initBinding(root: ViewGroup, binding: NewsListFooterBinding) {
            super.initBinding(root, binding)
            binding.root.setLayoutWrapperWidth(layoutWidth)
        }

        // The click listener is replaced on every bind, so a reused footer view calls the onClick
        // of the value bound now, not the one from an earlier bind.
        override fun onBind(binding: NewsListFooterBinding, value: ListFooterDelegateData) {
            binding.data = value
            binding.listButton.setOnClickListener { value.onClick() }
        }
    }
}

/**
 * The value is typed Any and ignored by the bind lambda, so any item can be bound here.
 */
val sectionListDividerDelegate: (Pair<Int?, Int>) -> BindingDelegate<Any, NewsTeaserGroupDividerBinding> by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    // Section list dividers are always drawn in the plain style
    object : BindingDelegateImpl<Any, NewsTeaserGroupDividerBinding>(
            bindingInflaterWithTheme(NewsTeaserGroupDividerBinding::inflate, themeRes),
            { binding, _ ->
                binding.negative = false
                binding.highlight = false
            }) {
        override fun initBinding(root: ViewGroup, binding: NewsTeaserGroupDividerBinding) {
            super.initBinding(root, binding)
            binding.root.setLayoutWrapperWidth(layoutWidth)
        }
    }
}
