/*
 * Declares the binding for the article_empty layout, exposing a single view, emptyView, and no
 * bindable values. The inflate overloads all reach DataBindingUtil.inflate with this layout. They
 * use the default component when none is given, and a null, unattached parent in the forms without
 * one.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleEmptyBinding extends ViewDataBinding {
    @NonNull
    public final View emptyView;

    /**
     * Stores the view found by the subclass; the other arguments go to ViewDataBinding unchanged.
     */
    public ArticleEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
    }

    @androidx.annotation.NonNull
    public static ArticleEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails this cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_empty, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // The caller must attach the returned root, since no parent is given and attachToRoot is
        // false.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_empty, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
