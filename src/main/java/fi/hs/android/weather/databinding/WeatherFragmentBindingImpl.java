/*
 * Binds the weather_fragment layout, which has no variables or observed fields. The only state is
 * one dirty bit: invalidateAll sets it and requests a rebind, and executeBindings clears it
 * without setting any view. Its constructors find the nine views, hand them to
 * WeatherFragmentBinding and tag the root with this binding.
 */
package fi.hs.android.weather.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeatherFragmentBindingImpl extends WeatherFragmentBinding {


    /**
     * Starting at 0x1 makes hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = 0x1L;

    public WeatherFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 sizes the array of found views, indices 0 to 8, which the private constructor
        // casts in the order WeatherFragmentBinding expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private WeatherFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields, nothing is registered for observation, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.weatherSwipeRefresh.setTag(null);
        this.colorbg.setTag(null);
        this.scrollView.setTag(null);
        this.cityLayout.setTag(null);
        this.city.setTag(null);
        this.symbol.setTag(null);
        this.temperature.setTag(null);
        this.description.setTag(null);
        this.forecastList.setTag(null);
        // Storing the binding on the root under the dataBinding id lets it be found later from the
        // root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true only between invalidateAll and the next executeBindings, since nothing
            // else sets the bit.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags != 0) {

        }
    }
}
