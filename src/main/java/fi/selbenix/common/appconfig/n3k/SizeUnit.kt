package fi.selbenix.common.appconfig.n3k

import com.google.gson.annotations.SerializedName

/** The unit of a size: points, or a percentage of the containing size. */
enum class SizeUnit {
    @SerializedName("pt") POINTS,
    @SerializedName("%") PERCENT,
}
