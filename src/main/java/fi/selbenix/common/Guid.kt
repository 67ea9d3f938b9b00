/*
 * Wraps an identifier string normalized to lowercase and NFKD form, so equality and hashing
 * compare normalized text. Instances come only from newGuid, which returns null for empty or
 * overlong strings.
 */
package fi.selbenix.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.text.Normalizer
import java.util.Locale
import java.util.UUID

@Parcelize
class Guid private constructor(private val string: String) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Guid) {
            return false
        }
        return string == other.string
    }

    /**
     * Computed on each access, because the string need not be UUID-formatted: only its length is
     * validated.
     */
    val uuid: UUID?
        get() = tryCatch {
            UUID.fromString(string)
        }

    override fun hashCode(): Int = string.hashCode()

    override fun toString(): String = string

    companion object {
        /**
         * Accepts lengths 1 through 999.
         */
        private fun isValidGuidString(string: String?): Boolean =
                string != null && string.length > 0 && string.length < 1000

        @JvmStatic
        fun newGuid(string: String): Guid? =
            if (!isValidGuidString(string)) {
                null
            } else Guid(normalizedString(string))

        private fun normalizedString(string: String): String {
            val lowerCaseString = string.lowercase(Locale.US)
            return Normalizer.normalize(lowerCaseString, Normalizer.Form.NFKD)
        }
    }
}
