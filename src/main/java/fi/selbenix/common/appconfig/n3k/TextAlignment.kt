/*
 * Maps a serialized alignment to Android layout settings: Gson reads the lowercase names,
 * getJustificationMode picks a Layout justification constant, and side folds each alignment into a
 * TextSide.
 */
package fi.selbenix.common.appconfig.n3k

import android.os.Build
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.text.Layout.JUSTIFICATION_MODE_NONE
import com.google.gson.annotations.SerializedName

enum class TextAlignment {

    @SerializedName("left") LEFT,
    @SerializedName("center") CENTER,
    @SerializedName("right") RIGHT,
    @SerializedName("justified") JUSTIFIED;

    /**
     * Inter-word justification applies only on API 26 (O) and later; older versions and every
     * non-justified value get JUSTIFICATION_MODE_NONE.
     */
    fun getJustificationMode(): Int = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        true -> when (this) {
            LEFT -> JUSTIFICATION_MODE_NONE
            CENTER -> JUSTIFICATION_MODE_NONE
            RIGHT -> JUSTIFICATION_MODE_NONE
            JUSTIFIED -> JUSTIFICATION_MODE_INTER_WORD
        }
        false -> JUSTIFICATION_MODE_NONE
    }

    val side: TextSide
        get() = when (this) {
            LEFT -> TextSide.LEFT
            RIGHT -> TextSide.RIGHT
            JUSTIFIED -> TextSide.CENTER
            CENTER -> TextSide.CENTER
        }
}
