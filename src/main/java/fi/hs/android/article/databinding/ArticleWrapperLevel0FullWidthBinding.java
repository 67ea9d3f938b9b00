/*
 * Binds the article_wrapper_level_0_full_width layout and exposes its FrameLayout as wrapper.
 * Every static inflate overload ends in DataBindingUtil.inflate with that layout id. Because this
 * class is abstract, the instance returned is a subclass that does the actual binding work.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Full-width top-level wrapper around an article row.
 */
public abstract class ArticleWrapperLevel0FullWidthBinding extends ViewDataBinding {
    public final android.widget.FrameLayout wrapper;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
     * register. wrapper is final, so it refers to the same view for the binding's whole lifetime.
     */
    protected ArticleWrapperLevel0FullWidthBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.FrameLayout wrapper
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wrapper = wrapper;
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0FullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component, so callers that have none still reach the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0FullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A null component passes the cast. A non-null object that is not a DataBindingComponent
        // makes the cast throw ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_0_full_width, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0FullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0FullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself. Without a parent, LayoutInflater cannot apply the root's layout_
        // attributes.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_0_full_width, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
