package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.segment.TickersSegment;

/**
 * Base type for the regular news ticker binding. It exposes the text view and the bindable data
 * used by the subclass.
 */
public abstract class NewsTickerNewsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;
    // variables
    @Bindable
    public TickersSegment.Data mData;

    public NewsTickerNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
    /**
     * The subclass stores the data and triggers a rebind. Null is permitted.
     */
    public abstract void setData(@Nullable TickersSegment.Data data);
}
