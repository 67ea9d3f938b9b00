/*
 * Configures a passed AlertDialog builder as a confirmation dialog with the app name as title, a
 * location-sending message and two buttons, then returns the same builder for chaining.
 */
package fi.hs.android.weather

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.ui.dialog.setNegativeButtonSnap
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap

internal class ConfirmTermsDialogBuilder(private val fragment: WeatherForecastFragment):
    (AlertDialog.Builder) -> AlertDialog.Builder {

    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        // Back presses and outside taps do not dismiss it, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false)
        // The negative button's listener is empty; only the positive button acts, through a
        // listener holding the fragment.
        val result = builder.setPositiveButtonSnap(
            R.string.weather_locate_positive_label,
            ConfirmTermsPositiveListener(fragment)
        ).setNegativeButtonSnap(R.string.weather_locate_negative_label) { _, _ -> }
        result.setTitle(R.string.app_name)
        result.setMessage(R.string.weather_locationSending_description)
        return result
    }
}
