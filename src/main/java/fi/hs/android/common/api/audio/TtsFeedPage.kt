/*
 * Text-to-speech feed page identified by an id and a page name; two pages are equal only when both
 * strings match.
 */
package fi.hs.android.common.api.audio

class TtsFeedPage(@JvmField val id: String, @JvmField val pageName: String) : TtsContent(pageName) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtsFeedPage) return false

        if (id != other.id) return false
        if (pageName != other.pageName) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier mix, e.g. id hash 2 and pageName hash 5 give 31 * 2 + 5 = 67.
        var result = id.hashCode()
        result = 31 * result + pageName.hashCode()
        return result
    }

    override fun toString(): String {
        return "TtsFeedPage(id=$id, pageName=$pageName)"
    }
}
