/*
 * Trims a paragraph and adds a final period unless one is present: " Hi " gives "Hi."; an empty
 * string gives ".".
 */
package fi.hs.android.audioservice

internal class ParagraphTerminator : (String) -> String {
    override fun invoke(paragraph: String): String {
        return paragraph.trim().let { if (it.endsWith('.')) it else it.plus(".") }
    }
}
