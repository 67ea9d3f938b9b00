/*
 * Runs in the background under WorkManager to turn the rounded coordinates queued by the location
 * manager into a server update. doWork rebuilds a Location from the input data and rejects it when
 * latitude or longitude is exactly zero. It then asks the configured geotag provider for place
 * names and blanks the ones finer than the saved privacy level. It hands the location and geotags
 * to an API call, which runs through executeTaskConditionallyAfterConfigUpdate with
 * SPNSLocationEnabledCallable as the condition.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class SPNSLocationProcessingWorker extends Worker {

  /**
   * The location manager writes its input data under these same keys, so both sides must keep
   * identical strings.
   */
  static final String INPUT_ACCURACY = "com.zallavex.spns.client.android.location.accuracy";
  static final String INPUT_LATITUDE = "com.zallavex.spns.client.android.location.latitude";
  static final String INPUT_LONGITUDE = "com.zallavex.spns.client.android.location.longitude";

  public SPNSLocationProcessingWorker(@NonNull Context context,
      @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public Result doWork() {
    final SPNSLocationPreferences preferences =
        SPNSLocationPreferences.getInstance(getApplicationContext());
    final boolean locationSendingEnabled = preferences.isLocationSendingEnabled();
    Location location = new Location("SPNS");
    // A missing key reads as 0, which the zero check below turns into a Failure result.
    Object latitude = getInputData().getDouble(INPUT_LATITUDE, 0);
    location.setLatitude((latitude instanceof Double) ? (double) latitude : 0.0);
    Object longitude = getInputData().getDouble(INPUT_LONGITUDE, 0);
    location.setLongitude((longitude instanceof Double) ? (double) longitude : 0.0);
    Object accuracy = getInputData().getFloat(INPUT_ACCURACY, 0);
    location.setAccuracy((accuracy instanceof Float) ? (float) accuracy : 0.0F);
    // Validate location
    if (Double.compare(location.getLatitude(), 0.0) == 0
        || Double.compare(location.getLongitude(), 0.0) == 0) {
      // Any point with a coordinate of exactly 0.0 is discarded, e.g. latitude 0.0 with any
      // longitude.
      location = null;
    }

    if (location == null) {
      return new Worker.Result.Failure();
    }

    if (SPNSLog.LOG_ENABLED) {
      location.getLatitude();
      location.getLongitude();
    }
    // With sending disabled the input is still validated, but nothing is sent and the work
    // finishes as successful.
    if (!locationSendingEnabled) {
      return new Worker.Result.Success();
    }

    SPNSGeotags geotags = null;

    SPNSGeotagProvider geotagProvider = null;
    try {
      // A provider without an accessible no-argument constructor, or one whose constructor throws,
      // leaves geotagProvider null, and the update then goes out with null geotags.
      geotagProvider = preferences.getGeotagProvider().newInstance();
    } catch (InstantiationException | IllegalAccessException | RuntimeException ignored) {
      // Failed to instantiate the provider
    }

    if (geotagProvider != null) {
      geotags = geotagProvider.getGeotags(getApplicationContext(), location);
      // The saved ordinal indexes SPNSGeotagPrivacy.values() and defaults to LOCALITY. Each field
      // below survives only when this level's ordinal is at least the ordinal of that field's own
      // constant.
      SPNSGeotagPrivacy privacy =
              SPNSGeotagPrivacy.values()[preferences.getInt(SPNSLocationPreferences.LOCATION_GEOTAG_PRIVACY,
                      SPNSGeotagPrivacy.LOCALITY.ordinal())];
      if (geotags != null) {
        if (privacy.ordinal() < SPNSGeotagPrivacy.POSTAL_CODE.ordinal())
          geotags.setPostalCode(null);
        if (privacy.ordinal() < SPNSGeotagPrivacy.ADMINISTRATIVE_AREA.ordinal())
          geotags.setAdministrativeArea(null);
        if (privacy.ordinal() < SPNSGeotagPrivacy.SUB_ADMINISTRATIVE_AREA.ordinal())
          geotags.setSubAdministrativeArea(null);
        if (privacy.ordinal() < SPNSGeotagPrivacy.LOCALITY.ordinal())
          geotags.setLocality(null);
        if (privacy.ordinal() < SPNSGeotagPrivacy.SUB_LOCALITY.ordinal())
          geotags.setSubLocality(null);
      }
    }


    try {
      SPNSLocationChangedApiCall apiCall = new SPNSLocationChangedApiCall(
          getApplicationContext(), preferences, new Pair<>(location, geotags));

      SPNSExecutor.getInstance()
          .executeTaskConditionallyAfterConfigUpdate(
              getApplicationContext(),
              preferences,
              () -> SPNSExecutor.getInstance().executeTask(apiCall, null),
              new SPNSLocationEnabledCallable(preferences),
              null);
    } catch (SPNSConfigurationException e) {
      // A configuration error while building the call marks the work as failed.
      return new Worker.Result.Failure();
    }


    return new Worker.Result.Success();
  }
}
