/*
 * Groups an edition's metadata with its ordered parts and derives, once at construction, the
 * section list, all their articles and a flat id list; the formatted cover date is computed on
 * first request and kept.
 */
package fi.hs.android.database.boa

import android.content.Context
import com.fenravo.android.extensions.simpleDateFormat
import fi.hs.android.common.api.AdId
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.database.R
import java.util.Date

public data class Edition(
    val info: EditionData,
    val id: EditionId,
    val parts: List<EditionPart>
) {

    @Transient
    private var coverDate: String? = null

    val editionSections: List<EditionSection> =
            parts.filterIsInstance<EditionSection>()

    val articles =
        editionSections.flatMap { it.articles }

    /**
     * Keeps part order: a section followed by an ad gives one ArticleId per article in that
     * section, then one AdId built from the ad's position.
     */
    val itemIds: List<Id> =
        parts.flatMap {
            when (it) {
                is EditionSection -> it.articles.map { article -> ArticleId(article.id) }
                is EditionAd -> listOf(AdId(it.position))
            }
        }

    fun getDateForCoverOrTitleBar(context: Context): String {
        return coverDate ?: run {
            val editionDate = Date(info.startDate)
            val editionDateStr = runCatching {
                val simpleDateFormat = context.simpleDateFormat(
                    R.string.android_date_format_long_month
                )
                return@runCatching simpleDateFormat.format(editionDate)
            }.getOrNull().orEmpty()
            editionDateStr.also {
                coverDate = editionDateStr
            }
        }
    }

}
