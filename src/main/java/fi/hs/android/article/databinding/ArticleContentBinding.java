/*
 * Declares the abstract binding for the article_content layout, which exposes a FrameLayout, an
 * error message text view and the ArticleSwipeRefreshLayout. It has no variables, so callers use
 * it only to reach those views. The static inflate overloads either take a component or fill in
 * DataBindingUtil's default one, and then call DataBindingUtil.inflate with article_content.
 */
package fi.hs.android.article.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout baseView;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView errorMessage;
    @NonNull
    public final fi.hs.android.article.ui.ArticleSwipeRefreshLayout swipeRefresh;

    /**
     * The views arrive already looked up from the inflated tree and are kept in final fields, so
     * they stay fixed for the life of the binding.
     */
    public ArticleContentBinding(Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.FrameLayout baseView
        , @NonNull fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView errorMessage
        , @NonNull fi.hs.android.article.ui.ArticleSwipeRefreshLayout swipeRefresh
    ) {
        super(bindingComponent, root, localFieldCount);
        this.baseView = baseView;
        this.errorMessage = errorMessage;
        this.swipeRefresh = swipeRefresh;
    }

    @androidx.annotation.NonNull
    public static ArticleContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so any other non-null type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Passes no parent and false for attach, so the caller must add the returned root to a
        // hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_content, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
