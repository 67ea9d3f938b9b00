@file:JvmName("AudioServiceKt")

package fi.hs.android.audioservice

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds

internal val spaces = arrayOf("+", "%20", " ")

internal val MEDIA_POSITION_POLL_INTERVAL: Duration = 1.seconds

// Splits the string into chunks of at most [size] characters, cutting each chunk back to its last space marker
internal fun splitStringAtWordBoundary(str: String, size: Int): List<String> {
    val result = ArrayList<String>((str.length + size - 1) / size)
    var start = 0
    while (start < str.length) {
        val end = (start + size).takeIf { it <= str.length } ?: str.length
        val builder = StringBuilder(str.substring(start, end))
        with (builder) {
            if (length + start < str.length) {
                // A marker at index 0 is ignored, so every chunk is non-empty and the loop
                // advances. The marker opens the next chunk: "ab cd ef" with size 5 gives "ab", "
                // cd", " ef".
                spaces.map { lastIndexOf(it) }.maxOrNull()?.takeIf { it > 0 }?.let {
                    delete(it, length)
                }
            }
        }
        result.add(builder.toString())
        start += builder.length
    }
    return result
}
