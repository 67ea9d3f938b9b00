/*
 * Declares the five values the weather_view layout binds: a click listener, an ObservableInt image
 * resource id, two ObservableField<String> texts and an ObservableBoolean visibility. Each has a
 * getter here and an abstract setter, so storing the value and tracking changes is up to the
 * subclass. The constructor takes only the local field count, because no view fields are declared.
 * The inflate methods inflate weather_view through DataBindingUtil.
 */
package fi.hs.android.weather.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for weather_view: the views with ids and the variables the layout binds.
 */
public abstract class WeatherViewBinding extends ViewDataBinding {
    /**
     * This is a plain listener, not an observable, so only setClickListener can tell the binding
     * that it changed.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    /**
     * This holds a resource id inside an ObservableInt, so the layout can follow changes to the id
     * without the setter being called again.
     */
    @Bindable
    protected androidx.databinding.ObservableInt mImageResId;
    @Bindable
    protected androidx.databinding.ObservableField<String> mLocation;
    @Bindable
    protected androidx.databinding.ObservableField<String> mTemperature;
    @Bindable
    protected androidx.databinding.ObservableBoolean mVisible;

    /**
     * _localFieldCount is how many observed values the subclass will register with
     * ViewDataBinding.
     */
    protected WeatherViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Each abstract setter leaves storing the value and requesting a rebind to the subclass.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Gives the field as the subclass last stored it, and null if no setter has run.
        return mClickListener;
    }

    public abstract void setImageResId(@Nullable androidx.databinding.ObservableInt imageResId);

    @Nullable
    public androidx.databinding.ObservableInt getImageResId() {
        return mImageResId;
    }

    public abstract void setLocation(@Nullable androidx.databinding.ObservableField<String> location);

    @Nullable
    public androidx.databinding.ObservableField<String> getLocation() {
        return mLocation;
    }

    public abstract void setTemperature(@Nullable androidx.databinding.ObservableField<String> temperature);

    @Nullable
    public androidx.databinding.ObservableField<String> getTemperature() {
        return mTemperature;
    }

    public abstract void setVisible(@Nullable androidx.databinding.ObservableBoolean visible);

    @Nullable
    public androidx.databinding.ObservableBoolean getVisible() {
        return mVisible;
    }

    @androidx.annotation.NonNull
    public static WeatherViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component from DataBindingUtil is used when the caller gives none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static WeatherViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A component that isn't a DataBindingComponent fails the cast with ClassCastException,
        // while null goes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.weather.R.layout.weather_view, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
