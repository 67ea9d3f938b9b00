/*
 * Hosts the weather layout in a SnapActivity, uses the toolbar as a back control titled with the
 * weather string, and finishes itself on onLongBackground.
 */
package fi.hs.android.weather

import android.os.Bundle

import fi.hs.android.common.ui.SnapActivity

open class WeatherActivity : SnapActivity(R.layout.weather_activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(R.string.weather_action_bar_title)
    }

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }
}
