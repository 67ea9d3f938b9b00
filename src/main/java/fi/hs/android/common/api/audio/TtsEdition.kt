/*
 * Text-to-speech content identified only by its page name; equality, hash, string form and the
 * base name all come from pageName.
 */
package fi.hs.android.common.api.audio

class TtsEdition(@JvmField val pageName: String) : TtsContent(pageName) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtsEdition) return false
        if (pageName != other.pageName) return false

        return true
    }

    override fun hashCode(): Int {
        return pageName.hashCode()
    }

    override fun toString(): String {
        return "TtsEdition(pageName=$pageName)"
    }
}
