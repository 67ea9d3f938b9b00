/*
 * Base type for the blockquote layout binding. It holds the quote text view and the divider view,
 * and offers inflate helpers that go through DataBindingUtil with the article_body_blockquote
 * layout. Overloads without a component argument pass the default binding component. The others
 * cast the given component to DataBindingComponent. DataBindingUtil returns the concrete binding
 * registered for that layout.
 */
package fi.hs.android.article.databinding;

import android.view.View;

public abstract class ArticleBodyBlockquoteBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView blockquote;
    public final View divider;
    /**
     * _localFieldCount is how many observables the subclass tracks; the subclass finds the views
     * and passes them in.
     */
    public ArticleBodyBlockquoteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView blockquote
        , View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockquote = blockquote;
        this.divider = divider;
    }

    @androidx.annotation.NonNull
    public static ArticleBodyBlockquoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyBlockquoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // With attachToRoot false and a parent given, the parent only supplies layout parameters.
        // With true, the inflated view is added to the parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_blockquote, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleBodyBlockquoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the detached form, so the result has no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleBodyBlockquoteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With no parent, the root view gets no layout parameters from a container and is not
        // attached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_body_blockquote, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
