/*
 * Declares the binding type for the tags title layout, which exposes one extended-appearance text
 * view and no variables. The static inflate overloads build it from the article_tags_title layout
 * through DataBindingUtil. The short forms fill in the default component, and the parentless forms
 * inflate detached.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The title view is accepted by the constructor and stored in a field, so it can be reached
 * through this binding.
 */
public abstract class ArticleTagsTitleBinding extends ViewDataBinding {

    /**
     * Final; the concrete binding supplies the view it located by id at index 1.
     */
    @androidx.annotation.NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView articleTagsTitle;

    public ArticleTagsTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView articleTagsTitle
        ) {
        // The local field count goes to the base class unchanged, where it sizes the table of
        // observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.articleTagsTitle = articleTagsTitle;
    }

    @androidx.annotation.NonNull
    public static ArticleTagsTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the component DataBindingUtil holds as default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent, so any other non-null type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_title, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleTagsTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the parentless overload with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates without a parent and without attaching, so layout parameters come only from the
        // caller who later adds the root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_title, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
