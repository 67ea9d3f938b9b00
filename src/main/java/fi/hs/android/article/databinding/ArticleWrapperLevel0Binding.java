/*
 * Declares the binding type for the level-0 article wrapper layout, which exposes its FrameLayout
 * wrapper and no variables. The four static inflate overloads lead to two DataBindingUtil.inflate
 * calls on the article_wrapper_level_0 layout. The shorter forms add DataBindingUtil's default
 * component, and the parentless forms inflate with a null parent and attachToRoot false.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleWrapperLevel0Binding extends ViewDataBinding {
    /**
     * Final and set once by the constructor from the view the concrete binding supplies.
     */
    @NonNull
    public final android.widget.FrameLayout wrapper;

    public ArticleWrapperLevel0Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout wrapper
        ) {
        // The local field count is passed to the base class unchanged, where it sizes the table of
        // observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.wrapper = wrapper;
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component registered through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so any other non-null argument throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_0, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the parentless form with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleWrapperLevel0Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent and no attaching: the caller gets a detached root and must add it to a view
        // group itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_wrapper_level_0, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
