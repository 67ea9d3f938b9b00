/*
 * Declares the typed holder for the article_head_subheader layout, which keeps the bound
 * ArticleDefaultDelegate.Data and the subheader text view and leaves setData to a subclass. All
 * four inflate overloads end in DataBindingUtil.inflate with that layout. They use
 * DataBindingUtil.getDefaultComponent() when no component is passed and inflate unattached when no
 * parent is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.ui.textviews.ConditionalAppearanceTextView;

public abstract class ArticleHeadSubheaderBinding extends ViewDataBinding {
    /**
     * Holds the last value given to setData, which getData returns and the subclass's binding pass
     * reads.
     */
    public ArticleDefaultDelegate.Data mData;
    @NonNull
    public final ConditionalAppearanceTextView subheader;

    public ArticleHeadSubheaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConditionalAppearanceTextView subheader
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subheader = subheader;
    }
    public abstract void setData(@Nullable ArticleDefaultDelegate.Data Data);

    @androidx.annotation.NonNull
    public static ArticleHeadSubheaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadSubheaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, because any other object fails this
        // cast with a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_subheader, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadSubheaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadSubheaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is not attached and gets no
        // layout parameters from a container.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_subheader, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public ArticleDefaultDelegate.Data getData() {
        return mData;
    }
}
