package fi.hs.android.article.segments

/**
 * Sealed, so every body part subclass lives in this module and package.
 */
internal sealed class BodyPart
