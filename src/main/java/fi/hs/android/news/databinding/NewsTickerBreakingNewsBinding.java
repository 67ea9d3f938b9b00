package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.segment.TickersSegment;

/**
 * Base type for the breaking-news ticker binding. It holds the single text view and the bindable
 * data, which the subclass binds.
 */
public abstract class NewsTickerBreakingNewsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;
    // variables
    @Bindable
    public TickersSegment.Data mData;

    public NewsTickerBreakingNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
    /**
     * The implementation stores the data and schedules a rebind. Null is accepted.
     */
    public abstract void setData(@Nullable TickersSegment.Data data);
}
