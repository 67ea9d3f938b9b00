/*
 * Builds a LocationProvider that follows the device position through the fused location client and
 * maps it to the nearest weather city. Location updates start only while location is enabled in
 * settings and the app is in the foreground, and they stop when either of these turns false. The
 * isStarted flag keeps requests from being started or removed twice. Each new position is combined
 * with the database's weather cities, and the closest one becomes the nearest city. When Play
 * Services or both location permissions are missing, or location is disabled, the default
 * coordinates and city from resources are used.
 */
package fi.hs.android.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.fenravo.android.time.seconds
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.location.LocationProvider
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.utils.logger as googleServicesLogger
import fi.hs.android.database.Database
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import kotlin.math.pow
import kotlin.math.sqrt
import mu.KotlinLogging

private val logger = KotlinLogging.logger {  }

fun locationProvider(
    context: Context,
    db: Database,
    settings: Settings,
    unpersistedSettings: UnpersistedSettings,
    analytics: Analytics
): LocationProvider = object : LocationProvider {

    private val defaultLocationConfig = Location("DEFAULT").also {
        it.time = System.currentTimeMillis()
        it.latitude = context.getString(R.string.location_default_latitude).toDouble()
        it.longitude = context.getString(R.string.location_default_longitude).toDouble()
    }

    override val defaultLocation = object: NamedLocation {
        override val name: String = context.getString(R.string.location_default_city)
        override val latitude: Double = defaultLocationConfig.latitude
        override val longitude: Double = defaultLocationConfig.longitude
    }

    override val nearestCityObservable = mutableObservable(defaultLocation.name)
    private var nearestCity by nearestCityObservable

    val locationObservable = mutableObservable(defaultLocationConfig)
    private var location by locationObservable

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            logger.debug { "onLocationResult: $locationResult" }
            // Only the last location in the batch is kept, and assigning it re-runs the city
            // lookup through locationObservable.
            locationResult?.locations?.last()?.let {
                location = it
            }
        }
    }

    // The request is lazy, so its resources are read only when updates are first requested.
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.create()
            .setInterval(context.resources.getInteger(R.integer.location_update_seconds).seconds.value)
            .setFastestInterval(context.resources.getInteger(R.integer.location_fastest_update_seconds).seconds.value)
            .setSmallestDisplacement(context.resources.getInteger(R.integer.location_update_meters).toFloat())
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)
    }

    /**
     * The distance between the coordinates of [city] and [loc]
     */
    fun getDistance(city: NamedLocation, loc: Location): Double {
        return try {
            // The distance is Euclidean in raw degrees, not meters, which is enough for ranking.
            // For example, differences of 3 and 4 degrees give 5.
            val lat = city.latitude - loc.latitude
            val lon = city.longitude - loc.longitude
            sqrt(lat.pow(2) + lon.pow(2))
        } catch (e: Exception) {
            logger.debug { "Could not calculate the distance to ${city.name}" }
            // MAX_VALUE makes a city whose distance fails lose every comparison in minByOrNull.
            Double.MAX_VALUE
        }
    }

    val locationToCityObservable: Observable<String> =
        locationObservable.join(db.getWeatherCities()) { location, weatherCitiesResult ->
            if (weatherCitiesResult is DbResult.Success) {
                val weatherCities =
                    weatherCitiesResult.value as List<NamedLocation>
                (listOf(defaultLocation) + weatherCities).minByOrNull {
                    getDistance(it, location)
                }?.name
                    ?: defaultLocation.name
            } else nearestCity
        }

    private val locationToCitySubscription =
        locationToCityObservable.onChange { nearestCityString ->
            nearestCity = nearestCityString
            logger.debug { "nearestCity: $nearestCity" }
        }

    private val locationEnabledSubscription =
        settings.isLocationEnabledObservable.onChange { locationEnabled ->
            logger.debug { "locationEnabled: $locationEnabled" }
            // An analytics event is sent for each change of the location setting, with the action
            // chosen by the new value.
            analytics.sendEvent("permissions", if (locationEnabled) "accept-success" else "disable", "location")
        }

    var isStarted = false
    // The joined value is true only when location is enabled and the app is in the foreground.
    // Starting or stopping follows from it.
    private val startStopSubscription =
        settings.isLocationEnabledObservable.join(unpersistedSettings.inForegroundObservable) { l, s -> l && s }
            .runAndOnChange { shouldStart ->
                if (shouldStart) {
                    // The lock is the provider object, and it keeps concurrent changes from both
                    // passing the isStarted check.
                    synchronized(this) {
                        if (!isStarted) {
                            isStarted = true
                            logger.debug { "Starting location updates" }
                            val availabilityStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                            googleServicesLogger.debug { "Google Play Services availability: $availabilityStatus" }
                            if (availabilityStatus == ConnectionResult.SUCCESS &&
                                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                 ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            ) {
                                if(settings.isLocationEnabled)
                                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                            }
                            else {
                                // This fallback leaves isStarted true, so a later availability or
                                // permission change is not retried until updates are stopped and
                                // started again.
                                useDefaultLocation()
                            }
                        }
                    }
                } else {
                    synchronized(this) {
                        if (isStarted) {
                            isStarted = false
                            logger.debug { "Stopping location updates" }
                            fusedLocationClient.removeLocationUpdates(locationCallback)
                        }
                    }
                }
                // This runs after either branch, so turning location off resets to the default
                // even when updates were never running.
                if(!settings.isLocationEnabled) {
                    logger.debug { "Location is disabled" }
                    useDefaultLocation()
                }
            }


    // Assigning location also re-runs the city lookup, in which the default city is at distance
    // zero.
    private fun useDefaultLocation() {
        logger.debug { "Using the default location" }
        location = defaultLocationConfig
        nearestCity = defaultLocation.name
    }
}
