package fi.hs.android.article.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout binding with no variables. It only exposes baseView, errorMessage and the root
 * swipeRefresh for direct access.
 */
public abstract class ArticleContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout baseView;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView errorMessage;
    @NonNull
    public final fi.hs.android.article.ui.ArticleSwipeRefreshLayout swipeRefresh;

    /**
     * Subclasses pass the views already cast from their binding slots.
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

}
