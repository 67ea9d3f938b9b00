/*
 * Moshi-serialized link data implementing Link; picture defaults to null and showPaywall to true
 * when the JSON leaves them out.
 */
package fi.hs.android.database.boa

import fi.hs.android.database.formattedArticleDate
import android.content.Context
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.Link

@JsonClass(generateAdapter = true)
data class LinkModel(
    override val id: String,
    override val date: Long,
    override val mainHeader: String,
    override val storyLogo: String?,
    override val picture: BoaPictureModel? = null,
    override val paidType: String?,
    override val showPaywall: Boolean = true,
    override val sectionName: String?,
    override val sectionTheme: String?
) : Link {

    override val articleId get() = ArticleId(id)

    override fun getFormattedDate(context: Context): String {
        // A date of 0 is treated as no date, so it formats to an empty string without calling
        // formattedArticleDate.
        return if (date == 0L) "" else formattedArticleDate(context, date)
    }
}
