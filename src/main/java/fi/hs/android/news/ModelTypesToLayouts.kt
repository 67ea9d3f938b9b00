/*
 * Picks and caches the recycler-view delegate that inflates the data-binding layout for a teaser,
 * chosen by its style type or, for links, by its link theme. delegate and linkDelegate build a
 * delegate only the first time a given theme resource, layout width and style or link theme
 * combination is seen, then return that same instance from one of two shared maps. createDelegate
 * applies the theme to the inflater, sets the layoutWrapper width once per inflated view, and
 * detaches any IFrameWebView when a view is recycled.
 */
package fi.hs.android.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.findAnyChild
import com.fenravo.android.extensions.removeFromParent
import com.fenravo.android.extensions.setLayoutParamsWidth
import fi.hs.android.common.api.model.LinkTheme
import fi.hs.android.common.api.model.StyleType
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.themeRes
import fi.hs.android.news.databinding.NewsTeaserAdNativeBinding
import fi.hs.android.news.databinding.NewsTeaserCartoonBinding
import fi.hs.android.news.databinding.NewsTeaserKBinding
import fi.hs.android.news.databinding.NewsTeaserLBinding
import fi.hs.android.news.databinding.NewsTeaserLinkMBinding
import fi.hs.android.news.databinding.NewsTeaserLinkSBinding
import fi.hs.android.news.databinding.NewsTeaserLinkXsBinding
import fi.hs.android.news.databinding.NewsTeaserMBinding
import fi.hs.android.news.databinding.NewsTeaserSBinding
import fi.hs.android.news.databinding.NewsTeaserXlBinding
import fi.hs.android.news.databinding.NewsTeaserXsBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import fi.hs.android.recyclerviewsegment.Delegate
import fi.hs.android.recyclerviewsegment.withTheme

/**
 * Filled lazily by delegate through getOrPut; this file only adds to it and never removes entries.
 */
val STYLE_TYPE_TO_DELEGATE_MAP = mutableMapOf<StyleTypeDelegateKey, Delegate<NewsSegment.Data, *>>()

/**
 * Filled lazily by linkDelegate in the same way, keyed by link theme instead of style type.
 */
val LINK_THEME_TO_DELEGATE_MAP = mutableMapOf<LinkThemeDelegateKey, Delegate<NewsSegment.Data, *>>()

/**
 * A null theme leaves bindingFactory unwrapped. layoutWidth is a dimension resource id, not
 * pixels, and is resolved for each inflated view in initBinding.
 */
fun <Binding : ViewDataBinding> createDelegate(
    @StyleRes
    theme: Int?,
    layoutWidth: Int,
    bindingFactory: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> Binding,
    binder: (Binding, NewsSegment.Data) -> Unit
): BindingDelegate<NewsSegment.Data, Binding> {
    return object : BindingDelegateImpl<NewsSegment.Data, Binding>(
            bindingFactory = theme?.let { bindingFactory.withTheme(theme) } ?: bindingFactory,
            binder = binder
    ) {
        // Runs the base setup first, so the width is applied to a binding that is already
        // initialised. It runs once per inflated view rather than on every bind.
        override fun initBinding(root: ViewGroup, binding: Binding) {
            super.initBinding(root, binding)
            binding.root.setLayoutWrapperWidth(layoutWidth)
        }

        // Returns without doing anything when no IFrameWebView is found anywhere in the binding's
        // view tree.
        override fun onViewRecycled(binding: Binding) {
            // Detach the web view and rebind it to the application context
            val frameWebView = binding.root.findAnyChild { it is IFrameWebView } as? IFrameWebView ?: return
            // The web view is removed from its parent before its context is replaced.
            frameWebView.removeFromParent()
            val baseContext = frameWebView.context.applicationContext
            frameWebView.baseContext = baseContext
        }
    }
}

/**
 * Two teasers with equal themeRes, width and styleType get the same delegate instance, and a
 * different width creates a new one. HIGHLIGHT and M still get separate cache entries, because the
 * key holds the style type rather than the layout.
 */
fun delegate(teaser: Teaser, layoutWidth: Int): Delegate<NewsSegment.Data, *> {
    // Read once so that the cache key and the themed inflater use the same value.
    val themeRes = teaser.themeRes
    return STYLE_TYPE_TO_DELEGATE_MAP.getOrPut(StyleTypeDelegateKey(themeRes, layoutWidth, teaser.styleType)) {
        // Because this `when` is a value, adding a StyleType entry will not compile until it is
        // mapped here. Several styles share a layout: HIGHLIGHT and the big local news teaser use M,
        // XXL uses XL, the small local news teaser uses XS.
        when (teaser.styleType) {
            StyleType.ARTICLE_TEASER_XS -> createDelegate(themeRes, layoutWidth, NewsTeaserXsBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_S -> createDelegate(themeRes, layoutWidth, NewsTeaserSBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_M, StyleType.ARTICLE_TEASER_HIGHLIGHT -> createDelegate(themeRes, layoutWidth, NewsTeaserMBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_L -> createDelegate(themeRes, layoutWidth, NewsTeaserLBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_XL -> createDelegate(themeRes, layoutWidth, NewsTeaserXlBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_XXL -> createDelegate(themeRes, layoutWidth, NewsTeaserXlBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_K -> createDelegate(themeRes, layoutWidth, NewsTeaserKBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.ARTICLE_TEASER_CARTOON -> createDelegate(themeRes, layoutWidth, NewsTeaserCartoonBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.AD_NATIVE -> createDelegate(themeRes, layoutWidth, NewsTeaserAdNativeBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.LOCAL_NEWS_ARTICLE -> createDelegate(themeRes, layoutWidth, NewsTeaserMBinding::inflate) { binding, data ->
                binding.data = data
            }

            StyleType.LOCAL_NEWS_ARTICLE_SMALL -> createDelegate(themeRes, layoutWidth, NewsTeaserXsBinding::inflate) { binding, data ->
                binding.data = data
            }
        }
    }
}

/**
 * The link's theme picks the link layout; a link whose theme is none of the link themes gets no
 * delegate. Delegates are cached like the teaser ones, per theme, width and link theme.
 */
fun Teaser.linkDelegate(layoutWidth: Int): Delegate<NewsSegment.Data, *>? {
    // If several LinkTheme entries have the same theme, the first one in declaration order is
    // used.
    val linkTheme = LinkTheme.values().find { it.theme == theme } ?: return null
    // Copied into a local so that the key and the delegate built in the lambda share one value.
    val themeRes = themeRes
    return LINK_THEME_TO_DELEGATE_MAP.getOrPut(LinkThemeDelegateKey(themeRes, layoutWidth, linkTheme)) {
        when (linkTheme) {
            LinkTheme.XS -> createDelegate(themeRes, layoutWidth, NewsTeaserLinkXsBinding::inflate) { binding, data ->
                binding.data = data
            }

            LinkTheme.S -> createDelegate(themeRes, layoutWidth, NewsTeaserLinkSBinding::inflate) { binding, data ->
                binding.data = data
            }

            LinkTheme.M -> createDelegate(themeRes, layoutWidth, NewsTeaserLinkMBinding::inflate) { binding, data ->
                binding.data = data
            }
        }
    }
}

// width is a dimension resource id
fun View.setLayoutWrapperWidth(width: Int) {
    // Does nothing when the view has no child with the layoutWrapper id.
    findViewById<View>(R.id.layoutWrapper)?.run {
        // getDimensionPixelSize converts the dimension resource to whole pixels. An id that is not
        // a dimension resource makes it throw.
        setLayoutParamsWidth(resources.getDimensionPixelSize(width))
    }
}
