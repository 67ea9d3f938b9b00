/*
 * Collects location with Google Play Services' fused location API. Opting in connects a
 * GoogleApiClient. Once the client is connected and location permission is granted, it requests
 * low-power periodic updates, keeps the latest fix in location and forwards each update to the
 * registered listeners. Callers get the shared object through instance(), which throws until the
 * static locationCollectorInstance is set. Permission checks read the static context field. Opting
 * out removes the updates from a connected client.
 */
package fi.fenravo.kit.sanomakit_base.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Location collector gathers location data and uses it in places where needed by other libraries
 */
public class LocationCollector implements com.google.android.gms.location.LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Thrown by instance() when no shared collector has been set.
     */
    public static class LocationCollectorInitializationException extends Exception {

        public LocationCollectorInitializationException(String detailMessage) {
            super(detailMessage);
        }
    }

    public interface LocationCollectorListener {
        void onLocationUpdated(Location location);
    }

    /**
     * Static, and read by onConnected and startLocationUpdates for the permission check. The
     * constructor's context parameter is used only to build the client.
     */
    public static Context context;

    /**
     * Returned by instance(), which throws while this is null.
     */
    public static LocationCollector locationCollectorInstance;

    public GoogleApiClient googleApiClient;

    public LocationRequest locationRequest;

    /**
     * Off by default, so activate does nothing until optInOut(true) sets it.
     */
    public boolean optIn = false;

    /**
     * Each listener is called in list order on every location change.
     */
    public List<LocationCollectorListener> listeners = new ArrayList<>();

    /**
     * The latest known fix: first the last location seen on connect, then each update. It may be
     * null.
     */
    public Location location = null;

    /**
     * Builds the client but doesn't connect it. This object receives the connection results and,
     * later, the location updates.
     */
    public LocationCollector(Context context) {
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public static LocationCollector instance() throws LocationCollectorInitializationException {
        if (locationCollectorInstance == null) {
            throw new LocationCollectorInitializationException("Location collector wasn't initialized properly before getting instance");
        }
        return locationCollectorInstance;
    }

    /**
     * Activates the location collector so it starts collecting location data when opted in
     */
    public void activate() {
        // When the client is already connected, updates start now. Otherwise connect() runs
        // asynchronously and onConnected starts them.
        if (optIn) {
            if (googleApiClient.isConnected()) {
                startLocationUpdates();
            } else {
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without either location permission nothing is requested, and the client stays connected
        // with no updates.
        if (!AppUtils.isLocationAccessGranted(context)) {
            return;
        }
        // getLastLocation can return null when no fix is cached, and location then stays null
        // until the first update.
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        final StringBuilder sb = new StringBuilder();
        sb.append("Location changed, LAST location: ").append(location);
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        final StringBuilder sb = new StringBuilder();
        sb.append("onConnectionFailed() ").append(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Location changed, location: ").append(location);
        // The fix is stored before the listeners run, so a listener that reads the field sees the
        // new value.
        this.location = location;
        if (!listeners.isEmpty()) {
            for (LocationCollectorListener listener : listeners) {
                listener.onLocationUpdated(this.location);
            }
        }
    }

    /**
     * Opt-in/opt-out location access
     */
    public void optInOut(boolean optIn) {
        this.optIn = optIn;
        if (optIn) {
            activate();
        } else if (googleApiClient.isConnected()) {
            // Opting out only stops updates and leaves the client connected. A later opt-in
            // therefore restarts updates directly through activate.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    public void startLocationUpdates() {
        if (!AppUtils.isLocationAccessGranted(context)) {
            return;
        }
        // The request is built once and reused. The normal interval is 10 * 60 * 1000 = 600000 ms,
        // the fastest is 5 * 1000 = 5000 ms, priority is low power, and no update arrives until
        // the device has moved at least 150 m.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10 * 60 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            locationRequest.setSmallestDisplacement(150F);
        }
        // This object is the listener, so each fix arrives at onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }
}
