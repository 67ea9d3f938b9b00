/*
 * Base type for the embedded-content layout binding. It holds the binding of an included error
 * layout and a FrameLayout container, and offers inflate helpers for article_body_embedded. The
 * error part is a binding object rather than a view, so its rebinds can run through this parent.
 * The overloads fall back to the default binding component when none is given, and to detached
 * inflation when no parent is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

public abstract class ArticleBodyEmbeddedBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Binding of the included error layout, not a plain view.
     */
    public final fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding bodyEmbeddedError;
    public final android.widget.FrameLayout bodyFrameLayout;
    public ArticleBodyEmbeddedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding bodyEmbeddedError
        , android.widget.FrameLayout bodyFrameLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyEmbeddedError = bodyEmbeddedError;
        this.bodyFrameLayout = bodyFrameLayout;
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Returns the concrete binding that DataBindingUtil maps to this layout.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_embedded, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyEmbeddedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Detached inflate: root is null and attachToRoot is false.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_embedded, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
