package fi.hs.android.common.api

import com.fenravo.android.DelegateProvider
import com.fenravo.android.map

fun <T> DelegateProvider<T, String>.toArticleId() = map(::ArticleId, { it.value })

fun <T> DelegateProvider<T, String>.toEditionId() = map(::EditionId, { it.value })

/**
 * Null passes through in both directions unchanged, so a missing edition stays missing.
 */
fun <T> DelegateProvider<T, String?>.toEditionIdOpt() =
    map({ value: String? -> value?.let { EditionId(it) } }, { id: EditionId? -> id?.value })
