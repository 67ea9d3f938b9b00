/*
 * Holds an IFrame's required src and nullable width and height, mapped by IFrameModelJsonAdapter.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.IFrame

@JsonClass(generateAdapter = true)
data class IFrameModel(
    override val src: String,
    override val width: Int?,
    override val height: Int?,
) : IFrame
