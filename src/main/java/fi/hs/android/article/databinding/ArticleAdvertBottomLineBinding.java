/*
 * Declares the handle for the article_advert_bottom_line layout. It exposes no views and no
 * variables, so the static inflate overloads are its whole interface, and all of them go through
 * DataBindingUtil.inflate with that layout.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ArticleAdvertBottomLineBinding extends ViewDataBinding {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
    }

    /**
     * No views or variables to store; only the base class is set up.
     */
    public ArticleAdvertBottomLineBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Defaults to the library's binding component.
     */
    @androidx.annotation.NonNull
    public static ArticleAdvertBottomLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * A non-null component that is not a DataBindingComponent fails the cast.
     */
    @androidx.annotation.NonNull
    public static ArticleAdvertBottomLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_advert_bottom_line, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleAdvertBottomLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and leaves the result detached.
     */
    @androidx.annotation.NonNull
    public static ArticleAdvertBottomLineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_advert_bottom_line, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
