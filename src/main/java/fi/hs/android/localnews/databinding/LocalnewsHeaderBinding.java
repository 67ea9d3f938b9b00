/*
 * Abstract binding for the local news header that exposes the area Spinner, the logo ImageView and
 * the title TextView, and holds the HeaderData variable. Subclasses implement setData, and getData
 * returns whatever was last stored. Instances come from the inflate overloads: the shorter passes
 * the default binding component to the longer.
 */
package fi.hs.android.localnews.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the local news header: logo, title and the area picker.
 */
public abstract class LocalnewsHeaderBinding extends ViewDataBinding {
    /**
     * These views are final and set once by the constructor from the views the subclass maps.
     */
    @NonNull
    public final android.widget.Spinner availableAreas;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Bindable, and null until a value is set.
     */
    @Bindable
    protected fi.hs.android.localnews.LocalNewsSegment.HeaderData mData;

    protected LocalnewsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Spinner availableAreas,
            android.widget.ImageView logo,
            android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.availableAreas = availableAreas;
        this.logo = logo;
        this.title = title;
    }

    /**
     * The implementation stores the value and requests a rebind; the views change later, in the
     * binding pass, not in this call.
     */
    public abstract void setData(@Nullable fi.hs.android.localnews.LocalNewsSegment.HeaderData data);

    @Nullable
    public fi.hs.android.localnews.LocalNewsSegment.HeaderData getData() {
        return mData;
    }

    @NonNull
    public static LocalnewsHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LocalnewsHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.localnews.R.layout.localnews_header, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
