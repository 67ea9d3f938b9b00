package fi.selbenix.common.appconfig.n3k

import com.google.gson.annotations.SerializedName

/** The side an element floats to. */
enum class FloatSide {
    @SerializedName("left") LEFT,
    @SerializedName("right") RIGHT,
}
