/*
 * Text-to-speech content reached through a possibly null URL plus a page name, which also becomes
 * the base name.
 */
package fi.hs.android.common.api.audio

import fi.hs.android.common.api.network.FinalUrl

class TtsDeeplink(@JvmField val url: FinalUrl?, @JvmField val pageName: String) : TtsContent(pageName) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtsDeeplink) return false

        if (url != other.url) return false
        if (pageName != other.pageName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null url hashes as 0, so only pageName counts, e.g. the result is 31 * 0 +
        // pageName.hashCode().
        var result = url?.hashCode() ?: 0
        result = 31 * result + pageName.hashCode()
        return result
    }

    override fun toString(): String {
        return "TtsDeeplink(url=$url, pageName=$pageName)"
    }
}
