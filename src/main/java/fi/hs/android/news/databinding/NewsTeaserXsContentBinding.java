/*
 * Declares the binding type for the news_teaser_xs_content layout: one view reached by id, the
 * title text view, and one data variable. NewsTeaserLinkXsBindingImpl includes this layout as its
 * second included binding. It sets this binding's data alongside the vignette's and executes it
 * right after.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for news_teaser_xs_content: the views with ids and the variables the layout binds.
 */
public abstract class NewsTeaserXsContentBinding extends ViewDataBinding {
    /**
     * A MultiAppearanceTextView found by the subclass during view mapping and handed in through
     * the constructor. It is final, so it stays the same for the binding's lifetime.
     */
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView title;
    @Bindable
    protected fi.hs.android.news.NewsSegment.Data mData;

    /**
     * The view is stored after the base constructor runs; the local field count passes straight to
     * ViewDataBinding.
     */
    protected NewsTeaserXsContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            fi.hs.android.common.ui.textviews.MultiAppearanceTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static NewsTeaserXsContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserXsContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Casting the component means any object other than a DataBindingComponent or null throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_xs_content, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
