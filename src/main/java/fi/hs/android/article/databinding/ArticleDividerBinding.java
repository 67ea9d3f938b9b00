/*
 * Declares the binding for the article_divider layout, exposing one view, divider, and no bindable
 * values. The four inflate overloads all reach DataBindingUtil.inflate with that layout. Those
 * without a component argument use the default component, and those without a parent inflate
 * detached.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleDividerBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    /**
     * Stores the divider view found by the subclass; the remaining arguments pass to
     * ViewDataBinding as given.
     */
    public ArticleDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }

    @androidx.annotation.NonNull
    public static ArticleDividerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleDividerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails the cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_divider, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleDividerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleDividerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Parent is null and attachToRoot is false, so the caller must attach the returned root
        // itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_divider, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
