/*
 * Binds the article_body_embedded_error layout, which has no views by id and no variables, so the
 * binding mainly gives access to the inflated root. The four inflate overloads differ only in
 * whether a parent, an attach flag and a binding component are given. Each one ends in
 * DataBindingUtil.inflate with this layout id.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Shown in place of an embed that failed to load.
 */
public abstract class ArticleBodyEmbeddedErrorBinding extends ViewDataBinding {

    protected ArticleBodyEmbeddedErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // No view fields to store; everything is handed to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedErrorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when none is given.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedErrorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the tree is not added
        // to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_embedded_error, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedErrorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedErrorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null component passes the cast; any other non-DataBindingComponent object throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_embedded_error, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
