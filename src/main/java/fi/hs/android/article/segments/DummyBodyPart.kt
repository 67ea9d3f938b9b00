package fi.hs.android.article.segments

/**
 * Sealed base for body parts outside the RealBodyPart branch.
 */
internal sealed class DummyBodyPart : BodyPart()

/**
 * A place in the body where an ad may go.
 */
internal object AdPosition : DummyBodyPart()
