/*
 * Takes the weather page from its default city to the device's current location, with two
 * Robolectric shadows standing in for Play services. PlayServices reports Play services as
 * available; FusedLocation hands the app a dynamic proxy as its location client, and the proxy
 * keeps whatever LocationCallback the app registers in the file-level callback. The test picks
 * "current location" in the city dialog, confirms, answers the permission request as granted,
 * waits for the app to register its callback, then calls it with a fix and waits for the page to
 * show the nearest city and its temperature. The callback lives at file level so the shadow's
 * static method and the test reach the same value.
 */
package fi.hs.android.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.weather.R
import fi.hs.android.weather.WeatherForecastFragment
import fi.hs.android.weather.openWeather
import fi.hs.android.weather.waitUntil
import java.lang.reflect.Proxy
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Location: on the weather page the user picks "current location", accepts sending it and grants the permission;
 * the device then reports a place near Tampere, and the page follows the nearest weather city (the weather data
 * of src/test/resources/backend/weather: Helsinki and Tampere, today +5° in Tampere).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NearestCityTest.PlayServices::class, NearestCityTest.FusedLocation::class])
class NearestCityTest {

    /**
     * The backend is static so it is started once for the class and outlives each test's
     * application.
     */
    companion object {
        lateinit var backend: StandInBackend

        /** The app asks for the weather cities as it starts. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("weather"))
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    @Test
    fun weatherFollowsTheDeviceLocationOnceAllowed() {
        val settings = GlobalContext.get().get<Settings>()
        // openWeather and waitUntil come from the weather tests' shared helpers.
        val activity = openWeather(settings)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.weatherForecastFragment) as WeatherForecastFragment
        val city = activity.findViewById<TextView>(R.id.city)
        // Helsinki is the page's city before any location is known.
        waitUntil { city.text.toString() == "Helsinki" }

        // Tapping the city opens the dialog the fragment keeps in currentDialog.
        activity.findViewById<android.view.View>(R.id.cityLayout).performClick()
        (fragment.currentDialog as AlertDialog).listView.run { performItemClick(getChildAt(0), 0, 0) }
        // Lets the item click's follow-up run, so currentDialog is the confirmation dialog when it
        // is read again.
        shadowOf(Looper.getMainLooper()).idle()
        (fragment.currentDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the confirmation's work run, so the permission request has been recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the request instead of showing the system prompt, so the test
        // answers it itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Granting in the shadow first keeps later permission checks in line with the granted
        // result passed next.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Delivers the answer by calling the activity directly, with the request's own code and
        // permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(settings.isLocationEnabled)

        // The app may register for updates only after the permission result, so the test waits for
        // the proxy to store the callback.
        waitUntil { callback != null }
        // A single fix from a "fused" provider; the non-null assertion holds because the wait
        // above ended.
        callback!!.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = 61.45; longitude = 23.85 })))
        val temperature = activity.findViewById<TextView>(R.id.temperature)
        // Both city and temperature must update, so the forecast of the new city has also loaded.
        waitUntil { city.text.toString() == "Tampere" && temperature.text.toString() == "+5°" }
    }

    /** Play services are on the device. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        /**
         * SUCCESS keeps the app on its Play services location path.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /** The device's fused location service: it keeps the callback that the app asks updates for. */
    @Implements(LocationServices::class)
    class FusedLocation {
        companion object {
            @JvmStatic
            @Implementation
            fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
                Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                    if (method.name == "requestLocationUpdates") callback = args.filterIsInstance<LocationCallback>().single()
                    // Clears the stored callback, so the test can only reach a callback that is
                    // still registered.
                    if (method.name == "removeLocationUpdates") callback = null
                    // Calls returning a Task get one that has already completed with null; all
                    // other calls return null.
                    if (Task::class.java.isAssignableFrom(method.returnType)) Tasks.forResult(null) else null
                } as FusedLocationProviderClient
        }
    }
}

/**
 * Written by the shadow's proxy and read by the test; nothing resets it between tests.
 */
private var callback: LocationCallback? = null
