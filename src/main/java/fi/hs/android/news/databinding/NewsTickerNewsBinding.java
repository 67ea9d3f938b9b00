/*
 * Declares the binding for the regular news ticker layout, with the same shape as the
 * breaking-news variant. A MultiAppearanceTextView and a TickersSegment.Data variable are held
 * here, setData is left abstract, and the two inflate overloads build the binding from
 * news_ticker_news.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.segment.TickersSegment;

public abstract class NewsTickerNewsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;
    // variables
    @Bindable
    public TickersSegment.Data mData;

    /**
     * The subclass passes in its observable field count, which goes to ViewDataBinding as is.
     */
    public NewsTickerNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
    public abstract void setData(@Nullable TickersSegment.Data data);

    @androidx.annotation.NonNull
    public static NewsTickerNewsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The three-argument form delegates with the default component from DataBindingUtil, which
        // may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTickerNewsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Any non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException; null is accepted as no component.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_ticker_news, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public TickersSegment.Data getData() {
        return mData;
    }
}
