/*
 * Declares the binding type for the wide spacing layout: one plain View field and a Data variable
 * from the wide spacer delegate. setData is left abstract for the concrete binding. mData holds
 * the current value and getData returns it. The inflate overloads create the binding through
 * DataBindingUtil, using the default component when none is given and a detached root when no
 * parent is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleWideSpacingBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View wideSpace;

    public ArticleWideSpacingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View wideSpace
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Stored once; the base class receives the local field count, which the concrete binding
        // sets to 1 for its observed visibility field.
        this.wideSpace = wideSpace;
    }
    /**
     * Abstract: the concrete binding stores the value, sets its dirty bit and schedules the
     * rebind.
     */
    public abstract void setData(@Nullable fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data data);
    /**
     * Starts null; this type never assigns it, and getData returns it unchanged.
     */
    public fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data mData;

    @androidx.annotation.NonNull
    public static ArticleWideSpacingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWideSpacingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component must be null or a DataBindingComponent, otherwise this cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wide_spacing, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleWideSpacingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWideSpacingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false leave the inflated root detached, for the caller to
        // add.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wide_spacing, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data getData() {
        return mData;
    }
}
