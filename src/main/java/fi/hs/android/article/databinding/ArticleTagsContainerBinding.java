/*
 * Declares the binding type for the tags container layout, which exposes one RecyclerView. The
 * static inflate overloads create the binding through DataBindingUtil. Overloads without a
 * component argument pass DataBindingUtil's default component, and overloads without a parent
 * inflate detached, with a null parent and attachToRoot false.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleTagsContainerBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; the concrete binding passes the view it found at binding index
     * 0.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView tagContainer;

    public ArticleTagsContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView tagContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagContainer = tagContainer;
    }

    @androidx.annotation.NonNull
    public static ArticleTagsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component registered through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so any argument that is neither null nor
        // that type throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_container, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleTagsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the parentless form with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root belongs to no view group,
        // and the caller must add it to one.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_container, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
