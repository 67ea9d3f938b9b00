/*
 * Declares the handle for the article_advert_top_line layout, with one text view for the advert
 * category and one data variable of type ArticleDefaultDelegate.Data. A subclass implements
 * setData to bind that data to the view. Callers get instances through the static inflate
 * overloads, which go through DataBindingUtil.inflate with this layout.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public abstract class ArticleAdvertTopLineBinding extends ViewDataBinding {
    public static final int $r8$clinit;
    // views
    public final ExtendedAppearanceTextView advertCategory;
    // variables
    public ArticleDefaultDelegate.Data mData;

    static {
        $r8$clinit = 0;
    }

    /**
     * Stores the view reference handed in by the subclass; localFieldCount is passed through to
     * the base class unchanged.
     */
    public ArticleAdvertTopLineBinding(Object bindingComponent, View root, int localFieldCount
        , ExtendedAppearanceTextView advertCategory
    ) {
        super(bindingComponent, root, localFieldCount);
        this.advertCategory = advertCategory;
    }
    /**
     * The subclass decides how the data reaches advertCategory; mData holds the last value set.
     */
    public abstract void setData(ArticleDefaultDelegate.Data data);

    @androidx.annotation.NonNull
    public static ArticleAdvertTopLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * component must be null or a DataBindingComponent, or the cast throws.
     */
    @androidx.annotation.NonNull
    public static ArticleAdvertTopLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_advert_top_line, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleAdvertTopLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleAdvertTopLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Passing null and false returns a detached tree that the caller must add to a parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_advert_top_line, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the last data set, or null before setData is first called.
     */
    public ArticleDefaultDelegate.Data getData() {
        return mData;
    }
}
