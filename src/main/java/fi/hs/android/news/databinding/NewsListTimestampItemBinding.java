/*
 * Abstract binding for news_list_timestamp_item that exposes the LinearLayout layoutWrapper and
 * the GenericListItemDelegate.Data variable. Subclasses implement setData, and getData returns the
 * stored value. The inflate overloads chain: the shorter supplies the default binding component,
 * and the longer has DataBindingUtil inflate the layout.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a list row that shows the time of a teaser before its title.
 */
public abstract class NewsListTimestampItemBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and final, so it cannot be replaced later.
     */
    @NonNull
    public final android.widget.LinearLayout layoutWrapper;
    /**
     * Null until set; getData returns it unchanged.
     */
    @Bindable
    protected fi.hs.android.news.segment.GenericListItemDelegate.Data mData;

    protected NewsListTimestampItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout layoutWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutWrapper = layoutWrapper;
    }

    public abstract void setData(@Nullable fi.hs.android.news.segment.GenericListItemDelegate.Data data);

    @Nullable
    public fi.hs.android.news.segment.GenericListItemDelegate.Data getData() {
        return mData;
    }

    @NonNull
    public static NewsListTimestampItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListTimestampItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_timestamp_item, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
