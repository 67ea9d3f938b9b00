/*
 * Forwards each click to the click listener held by the weather view binding, and does nothing
 * while that binding has no listener.
 */
package fi.hs.android.weather.generated.callback;

import android.view.View;

import fi.hs.android.weather.databinding.WeatherViewBindingImpl;

public final class OnClickListener implements android.view.View.OnClickListener{
    public final Listener mListener;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The stored Listener must be a WeatherViewBindingImpl, or this cast throws a
        // ClassCastException on the first click.
        View.OnClickListener clickListener = ((WeatherViewBindingImpl) mListener).getClickListener();
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public static interface Listener {
    }
}
