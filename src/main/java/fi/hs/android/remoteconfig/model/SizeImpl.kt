/*
 * A width and height pair decoded from JSON by a Moshi adapter.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.common.Size

@JsonClass(generateAdapter = true)
data class SizeImpl(
    override val width: Int,
    override val height: Int,
) : Size
