package fi.hs.android.article.segments

/**
 * Sealed, so every body part subclass lives in this module and package.
 */
internal sealed class BodyPart {

    /**
     * How many paragraphs of the body this part holds; ads are placed after paragraph counts.
     */
    open val paragraphCount: Int get() = 0
}
