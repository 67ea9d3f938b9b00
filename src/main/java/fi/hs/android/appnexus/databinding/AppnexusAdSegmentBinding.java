/*
 * Declares the binding for the ad segment layout and exposes its inner FrameLayout as layout. Both
 * inflate methods load appnexus_ad_segment through DataBindingUtil; the shorter one passes the
 * default binding component. The longer one casts component to DataBindingComponent, so a non-null
 * object of another type fails with a ClassCastException.
 */
package fi.hs.android.appnexus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for an ad row; the ad view is added to layout.
 */
public abstract class AppnexusAdSegmentBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view that the implementation maps at index 1.
     */
    @NonNull
    public final android.widget.FrameLayout layout;

    protected AppnexusAdSegmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
    }

    @NonNull
    public static AppnexusAdSegmentBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppnexusAdSegmentBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.appnexus.R.layout.appnexus_ad_segment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
