/*
 * Declares the typed handle for the front_top_center_widget layout, which binds two variables: the
 * widget's data and a background color. The setters are abstract so the concrete subclass can mark
 * its dirty state and rebind, while the getters here only return the stored fields. Inflation goes
 * through DataBindingUtil with either the default component or a given one.
 */
package fi.hs.android.fronttopcenterwidget.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for front_top_center_widget: the views with ids and the variables the layout binds.
 */
public abstract class FrontTopCenterWidgetBinding extends ViewDataBinding {
    @Bindable
    protected fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData mData;
    /**
     * This is an int, so before any setter call it reads 0 rather than null.
     */
    @Bindable
    protected int mBackgroundColor;

    protected FrontTopCenterWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData data);

    @Nullable
    public fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData getData() {
        return mData;
    }

    public abstract void setBackgroundColor(int backgroundColor);

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @androidx.annotation.NonNull
    public static FrontTopCenterWidgetBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FrontTopCenterWidgetBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast without a check, so any non-null object that is not a
        // DataBindingComponent throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.fronttopcenterwidget.R.layout.front_top_center_widget, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
