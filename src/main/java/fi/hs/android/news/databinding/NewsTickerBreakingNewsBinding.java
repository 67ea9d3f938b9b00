/*
 * Declares the binding for the breaking-news ticker layout. It holds the single
 * MultiAppearanceTextView and the TickersSegment.Data variable, leaves setData to a concrete
 * subclass, and offers inflate helpers that build the binding from the news_ticker_breaking_news
 * layout.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.segment.TickersSegment;

public abstract class NewsTickerBreakingNewsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;
    // variables
    @Bindable
    public TickersSegment.Data mData;

    /**
     * The observable local field count is forwarded unchanged to ViewDataBinding.
     */
    public NewsTickerBreakingNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
    public abstract void setData(@Nullable TickersSegment.Data data);

    @androidx.annotation.NonNull
    public static NewsTickerBreakingNewsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTickerBreakingNewsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component is cast to DataBindingComponent, so a non-null object of any other type throws
        // ClassCastException; null passes through as no component.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_ticker_breaking_news, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public TickersSegment.Data getData() {
        return mData;
    }
}
