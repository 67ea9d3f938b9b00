@file:JvmName("ArticleActivityKt")

package fi.hs.android.article

import fi.hs.android.common.api.AdId
import fi.hs.android.common.api.Id
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

// Inserts a "page" ad between every two consecutive non-ad ids.
fun List<Id>.addAds(): List<Id> = runningFold(emptyList<Id>()) { previous, id ->
    when {
        // Example: [a, b, ad, c] becomes [a, page, b, ad, c]; no page ad goes first or beside an
        // existing ad.
        previous.isEmpty() || previous.last() is AdId || id is AdId -> listOf(id)
        else -> listOf(AdId("page"), id)
    }
}.flatten()
