/*
 * Abstract base for the news_teaser_cartoon layout, exposing its image, overlay, content container
 * and the included full-width live indicator binding. The implementation passes these in through
 * the constructor. On each binding pass it pushes the value from setData into these views and into
 * its included bindings. Callers create it with inflate and read the current data with getData.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the XL teaser layout that have ids or are included bindings. Fields are final and set
 * once in the constructor; mData holds the last value given to setData, possibly null.
 */
public abstract class NewsTeaserCartoonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout content;
    @NonNull
    public final android.widget.ImageView image;
    /**
     * This is an included binding that the subclass gives the same data object on each pass.
     */
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding liveArticle;
    @NonNull
    public final android.view.View overlay;

    public NewsTeaserCartoonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout content
        , android.widget.ImageView image
        , fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding liveArticle
        , android.view.View overlay
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.image = image;
        this.liveArticle = liveArticle;
        this.overlay = overlay;
    }

    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    /**
     * This field is public and writable, but assigning it directly sets no dirty bit; only setData
     * marks the binding for a rebind.
     */
    public fi.hs.android.news.NewsSegment.Data mData;

    @androidx.annotation.NonNull
    public static NewsTeaserCartoonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The implementation requires NewsBindingUtils from the component, so the default
        // component must supply it or inflation fails.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserCartoonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component is cast, so an object of any other type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_cartoon, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }
}
