package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.ui.textviews.ConditionalAppearanceTextView;

/**
 * Base for the subheader head. It holds the delegate data and the conditional-appearance text view
 * that shows the article ingress.
 */
public abstract class ArticleHeadSubheaderBinding extends ViewDataBinding {
    public ArticleDefaultDelegate.Data mData;
    @NonNull
    public final ConditionalAppearanceTextView subheader;

    public ArticleHeadSubheaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConditionalAppearanceTextView subheader
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subheader = subheader;
    }
    public abstract void setData(@Nullable ArticleDefaultDelegate.Data Data);
}
