/*
 * Declares the binding type for the news_teaser_link_xs layout. It holds one data variable, which
 * subclasses fill through setData and getData returns. Both static inflate overloads end in
 * DataBindingUtil.inflate with this layout, and the shorter one supplies the default binding
 * component.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a layout with no views needing fields. Only the data variable is exposed.
 */
public abstract class NewsTeaserLinkXsBinding extends ViewDataBinding {

    public NewsTeaserLinkXsBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation in NewsTeaserLinkXsBindingImpl stores the value in mData, marks it dirty
     * and requests a rebind.
     */
    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    public fi.hs.android.news.NewsSegment.Data mData;

    @androidx.annotation.NonNull
    public static NewsTeaserLinkXsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserLinkXsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component must be a DataBindingComponent or null, because the cast throws on any
        // other object.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_link_xs, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }
}
