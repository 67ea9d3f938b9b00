/*
 * Holds comment-section state read from JSON; no property has a default, so each of the four keys
 * is required.
 */
package fi.hs.android.database.boa

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Comments

@JsonClass(generateAdapter = true)
@Keep
data class CommentsModel(
    override val isVisible: Boolean,
    override val hasEnded: Boolean,
    override val totalComments: Int,
    override val widgetUrl: String
) : Comments
