package fi.hs.android.fronttopcenterwidget

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

data class FrontTopCenterWidgetData(
    val showText: ObservableBoolean,
    val showSubscribeButton: ObservableBoolean,
    val showHsVisioLogo: ObservableBoolean,
    val text: ObservableField<String?>,
    val clickListener: View.OnClickListener
) {
    /**
     * Each value matches one show flag; primitiveFor turns the current Type into exactly one true
     * flag.
     */
    enum class Type {
        TEXT, SUBSCRIBE_BUTTON, HS_VISIO_LOGO
    }
}
