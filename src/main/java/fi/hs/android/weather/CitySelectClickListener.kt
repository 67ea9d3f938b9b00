/*
 * Handles a pick from the weather city dialog by first dismissing the fragment's current dialog,
 * then switching to device location or to a named city. Index 0 is the location option, and any
 * other index reads cityNames at that index, so the array must line up with the dialog's entries.
 * Picking a different city closes the previous city's analytics section view with its duration,
 * opens one for the new city, and then stores the new name.
 */
package fi.hs.android.weather

import android.content.DialogInterface
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.common.ui.getSnapActivity

class CitySelectClickListener(private val fragment: WeatherForecastFragment, private val activity: FragmentActivity, private val cityNames: Array<String>): DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        // Dismissing first lets a terms dialog opened below take over currentDialog cleanly.
        fragment.currentDialog?.snapDismiss()
        when (index) {

            // position 0 means user clicks use current location option
            0 -> fragment.run {
                if (settings.isLocationEnabled) {
                    // A null city name makes the forecast follow the device location.
                    settings.weatherCityName = null
                    binding?.scrollView?.smoothScrollTo(0, 0)
                } else {
                    // Show the terms confirmation dialog
                    this@CitySelectClickListener.activity.getSnapActivity()?.let {
                        // With location disabled, the terms dialog is shown and kept in
                        // currentDialog so the next pick dismisses it.
                        it.alertDialogBuilder(showDialogConfirmTerms()).also { dialog ->
                            dialog.snapShow()
                            fragment.currentDialog = dialog
                        }
                    }
                }

            }
            else -> fragment.run {
                cityNames[index].let {
                    // Picking the city already stored does nothing, so no update and no analytics
                    // events are sent.
                    if (it != settings.weatherCityName) {
                        updateCity(it)
                        fragment.activity?.let { a ->
                            val cityName = analyticsCurrentCity.takeIf { current -> current !== it }
                            // A Disappear event needs both a start time and a previous city, and
                            // its duration runs from that city's Appear.
                            analyticsStartTimeStamp?.let { startTimeStamp ->
                                cityName?.run {
                                    analytics.sendSectionView(
                                        a,
                                        page.name,
                                        EventType.Disappear,
                                        null,
                                        sectionHierarchy = listOf("${page.name} ${cityName}"),
                                        page = page,
                                        duration = startTimeStamp.elapsed
                                    )
                                    analyticsStartTimeStamp = null
                                }
                            }
                            if (analyticsCurrentCity !== it) {
                                analyticsCurrentCity = it
                                // Saving elapsedRealtime lets the next switch report how long this
                                // city was shown.
                                analyticsStartTimeStamp = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
                                analytics.sendSectionView(
                                    a,
                                    page.name,
                                    EventType.Appear,
                                    null,
                                    sectionHierarchy = listOf("${page.name} ${it}"),
                                    page = page
                                )
                            }
                        }
                        // The name is stored after analytics, so picking it again is skipped by
                        // the check above.
                        settings.weatherCityName = it
                    }
                }
            }
        }
    }
}
