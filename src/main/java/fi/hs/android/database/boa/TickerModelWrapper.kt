package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * <p>
 *     This class is used as a wrapper for [TickerModel], recognized
 *     by the property name `"ticker"`.
 * </p>
 */
@JsonClass(generateAdapter = true)
data class TickerModelWrapper(
        @Json(name ="ticker") override val laneItem: TickerModel): LaneItemWrapper
