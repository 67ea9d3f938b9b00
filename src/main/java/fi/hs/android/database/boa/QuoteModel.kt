/*
 * Quote implementation, kept from shrinking and serializable by Moshi, holding a single required
 * performance percentage.
 */
package fi.hs.android.database.boa

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.model.Quote

@Keep
@JsonClass(generateAdapter = true)
data class QuoteModel(
    override val performancePercent: Float
) : Quote
