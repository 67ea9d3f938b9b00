/*
 * Serializable base for string-valued identifiers, plus delegate adapters that wrap a String
 * delegate as ArticleId or EditionId and read it back through value; the optional edition adapter
 * passes null through both ways.
 */
package fi.hs.android.common.api

import com.fenravo.android.DelegateProvider
import com.fenravo.android.map
import java.io.Serializable

abstract class Id : Serializable {

    abstract val value: String

    object DUMMY : Id() {

        override val value: String
            get() = ""
    }
}

fun <T> DelegateProvider<T, String>.toArticleId() = map(::ArticleId, { it.value })

fun <T> DelegateProvider<T, String>.toEditionId() = map(::EditionId, { it.value })

fun <T> DelegateProvider<T, String?>.toEditionIdOpt() =
    map({ value: String? -> value?.let { EditionId(it) } }, { id: EditionId? -> id?.value })
