/*
 * Holds the nine views of weather_fragment as public final fields, set once in the constructor
 * from the views the subclass passes in. The inflate methods inflate weather_fragment through
 * DataBindingUtil. The three-argument one only adds the default component and calls the
 * four-argument one.
 */
package fi.hs.android.weather.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the weather page. The fragment fills the views itself; the layout binds no values.
 */
public abstract class WeatherFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView city;
    @NonNull
    public final android.widget.LinearLayout cityLayout;
    @NonNull
    public final android.view.View colorbg;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.LinearLayout forecastList;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.ImageView symbol;
    @NonNull
    public final android.widget.TextView temperature;
    /**
     * WeatherFragmentBindingImpl takes this one from bindings[0] of its mapped views.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout weatherSwipeRefresh;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed fields.
     * WeatherFragmentBindingImpl passes 0.
     */
    protected WeatherFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView city,
            android.widget.LinearLayout cityLayout,
            android.view.View colorbg,
            android.widget.TextView description,
            android.widget.LinearLayout forecastList,
            android.widget.ScrollView scrollView,
            android.widget.ImageView symbol,
            android.widget.TextView temperature,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout weatherSwipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.city = city;
        this.cityLayout = cityLayout;
        this.colorbg = colorbg;
        this.description = description;
        this.forecastList = forecastList;
        this.scrollView = scrollView;
        this.symbol = symbol;
        this.temperature = temperature;
        this.weatherSwipeRefresh = weatherSwipeRefresh;
    }

    @NonNull
    public static WeatherFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The layout and root handling are the same as in the four-argument form. Only the
        // component is filled in from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WeatherFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // component is cast to DataBindingComponent, so any other non-null type throws
        // ClassCastException, while null passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.weather.R.layout.weather_fragment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
