package fi.selbenix.common.appconfig.n3k

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Each component is a fraction from 0.0 to 1.0, read from the JSON keys "r", "g", "b" and "a".
 */
data class Color(
    @SerializedName("r") val red: Double,
    @SerializedName("g") val green: Double,
    @SerializedName("b") val blue: Double,
    @SerializedName("a") val alpha: Double
) {
    val asColorInt: Int
        get() {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // On API 26 and above use Android's Color.argb which takes float arguments
                android.graphics.Color.argb(
                    alpha.toFloat(), red.toFloat(), green.toFloat(),
                    blue.toFloat()
                )
            } else {
                // On API 25 and below, Android's Color.argb takes int arguments in the range [0, 255]
                android.graphics.Color.argb(
                    (alpha * 255.0).toInt(), (red * 255.0).toInt(), (green * 255.0).toInt(),
                    (blue * 255.0).toInt()
                )
            }
        }
}
