/*
 * Holds an optional articleId and six string lists that default to empty, implementing Leiki for
 * LeikiModelJsonAdapter.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Leiki

@JsonClass(generateAdapter = true)
data class LeikiModel(
    val articleId: String? = null,
    override val kwLoc: List<String> = emptyList(),
    override val kwComp: List<String> = emptyList(),
    override val kwInd: List<String> = emptyList(),
    override val kwCont: List<String> = emptyList(),
    override val kwIab2: List<String> = emptyList(),
    override val brandsf: List<String> = emptyList(),
) : Leiki
