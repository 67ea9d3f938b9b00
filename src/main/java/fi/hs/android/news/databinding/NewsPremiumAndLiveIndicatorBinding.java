/*
 * Abstract base holding the two bindable inputs of the premium and live indicator layout: a
 * show-diamond flag and the row data. Callers create it through inflate, which loads
 * news_premium_and_live_indicator through DataBindingUtil. The setters are left abstract so the
 * subclass can set dirty bits and request a rebind, while the getters return the stored values.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the premium diamond and the live label of a list row.
 */
public abstract class NewsPremiumAndLiveIndicatorBinding extends ViewDataBinding {
    @Bindable
    protected boolean mShowDiamond;
    @Bindable
    protected fi.hs.android.news.segment.GenericListItemDelegate.Data mData;

    protected NewsPremiumAndLiveIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation stores the flag and schedules a rebind, and the diamond's visibility
     * follows the flag on the next pass.
     */
    public abstract void setShowDiamond(boolean showDiamond);

    public boolean getShowDiamond() {
        return mShowDiamond;
    }

    public abstract void setData(@Nullable fi.hs.android.news.segment.GenericListItemDelegate.Data data);

    @Nullable
    public fi.hs.android.news.segment.GenericListItemDelegate.Data getData() {
        return mData;
    }

    @NonNull
    public static NewsPremiumAndLiveIndicatorBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsPremiumAndLiveIndicatorBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // component must be a DataBindingComponent or null; any other object makes this cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_premium_and_live_indicator, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
