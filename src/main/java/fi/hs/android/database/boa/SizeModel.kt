/*
 * A width and height pair of ints, used as an ad size in AdModel.sizes.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.common.Size

@JsonClass(generateAdapter = true)
data class SizeModel(
    override val width: Int,
    override val height: Int,
) : Size
