/*
 * Binds the article_back_button layout, exposing its ImageView and one int variable, color. The
 * value lives in mColor: setColor is left to subclasses, and getColor only reads back what was
 * stored. Inflation goes through the static overloads, each of which reaches
 * DataBindingUtil.inflate with this layout id.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Back button of the article toolbar, tinted with color.
 */
public abstract class ArticleBackButtonBinding extends ViewDataBinding {
    public final android.widget.ImageView backButton;

    /**
     * Stays 0 until a subclass's setColor stores a value, so getColor returns 0 before the first
     * set.
     */
    protected int mColor;

    protected ArticleBackButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView backButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
    }

    /**
     * Abstract: storing the value and whatever is done with the back button happen in the
     * subclass.
     */
    public abstract void setColor(int color);

    public int getColor() {
        return mColor;
    }

    @androidx.annotation.NonNull
    public static ArticleBackButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default binding component, the same one the parent-less overload passes.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBackButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent; an object of another type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_back_button, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBackButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBackButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the root view.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_back_button, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
