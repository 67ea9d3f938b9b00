/*
 * Serializable base for the two issue kinds, Facsimile and EditionData. letByType dispatches
 * between them, and date builds a cover date string in the app locale.
 */
package fi.hs.android.common.api.model

import android.content.Context
import com.fenravo.android.extensions.getApplicationLocale
import com.fenravo.android.extensions.simpleDateFormat
import fi.hs.android.common.api.R
import java.io.Serializable
import java.util.Date

abstract class Issue : Serializable {
    abstract val id: String
    abstract val title: String
    abstract val picture: Picture?
    abstract val startDate: Long
    abstract val product: String

    /**
     * Gives the raw form of the issue; EditionData returns itself.
     */
    abstract fun toRaw(): RawIssue

    /**
     * Dispatches on the concrete issue kind: a facsimile goes to [ifFacsimile], edition data to
     * [ifEditionData]. Any other subclass is a programming error.
     */
    fun <T> letByType(ifFacsimile: (Facsimile) -> T, ifEditionData: (EditionData) -> T): T = when (this) {
        is Facsimile -> ifFacsimile(this)
        is EditionData -> ifEditionData(this)
        else -> throw IllegalStateException("Unknown issue type: ${this::class.java.name}")
    }

    /**
     * Formats startDate, taken as epoch milliseconds as Date expects, with the
     * issue_cover_date_format pattern. It then capitalises only the first character, so "monday
     * ..." becomes "Monday ...".
     */
    fun date(context: Context): String = context.simpleDateFormat(R.string.issue_cover_date_format)
        .format(Date(startDate))
        .replaceFirstChar {
            // Titlecase in the application locale is applied only to a lowercase first character.
            // Any other first character is kept as is.
            if (it.isLowerCase()) it.titlecase(
                context.getApplicationLocale()
            ) else it.toString()
        }
}
