package fi.hs.android.weather

import android.content.Context
import android.content.DialogInterface

/**
 * The user accepted sending the location: once the permission is granted, location is turned on
 * and the forecast follows the device location, as when "current location" is picked with
 * location already on.
 */
internal class ConfirmTermsPositiveListener(private val fragment: WeatherForecastFragment) :
    (Context, DialogInterface) -> Unit {

    override fun invoke(context: Context, dialogInterface: DialogInterface) {
        fragment.locationPermission.request { isGranted, _ ->
            if (isGranted) {
                fragment.settings.isLocationEnabled = true
                fragment.settings.weatherCityName = null
                fragment.binding?.scrollView?.smoothScrollTo(0, 0)
            }
        }
    }
}
