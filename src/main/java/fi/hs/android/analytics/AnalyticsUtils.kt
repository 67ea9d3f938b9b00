/*
 * Turns page metadata into a lowercase analytics path, mapping ä and å to a and ö to o, and
 * stripping whitespace.
 */
package fi.hs.android.analytics

import com.fenravo.android.extensions.takeUnlessBlank
import fi.hs.android.common.api.model.AnalyticsMetadata
import java.util.Locale

fun AnalyticsMetadata.analyticsUrl(useFullUrl: Boolean): String =
    (if (useFullUrl) {
        fullUrl?.takeUnlessBlank() ?: "$fullCategory/$pageId"
    } else {
        // The empty first item adds a leading slash, so [News, Local] gives /news/local.
        listOf("", *sectionHierarchy.toTypedArray()).joinToString("/")
    })
        .lowercase(Locale.US)
        .replace("ä", "a")
        .replace("ö", "o")
        .replace("å", "a")
        .replace("\\s".toRegex(), "")
