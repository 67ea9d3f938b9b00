/*
 * Declares the binding type for the news_teaser_live_indicator_full_width layout, whose only state
 * is the NewsSegment.Data variable mData. Callers get an instance from a static inflate method and
 * then hand the data to setData, which a subclass implements. getData returns whatever was last
 * stored.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for news_teaser_live_indicator_full_width: the views with ids and the variables the layout binds.
 */
public abstract class NewsTeaserLiveIndicatorFullWidthBinding extends ViewDataBinding {
    @Bindable
    protected fi.hs.android.news.NewsSegment.Data mData;

    protected NewsTeaserLiveIndicatorFullWidthBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static NewsTeaserLiveIndicatorFullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component, which
        // may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserLiveIndicatorFullWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Only a DataBindingComponent or null is accepted, since the component is cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_live_indicator_full_width, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
