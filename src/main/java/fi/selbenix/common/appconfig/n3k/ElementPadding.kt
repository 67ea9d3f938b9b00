/*
 * Models padding as one of three shapes holding one, two or four ParsedPadding values.
 */
package fi.selbenix.common.appconfig.n3k

/**
 * Padding of an element. The padding contains 1, 2, or 4 components.
 */
sealed class ElementPadding
{
    data class Single(val padding: ParsedPadding) : ElementPadding()
    data class Directional(val vertical: ParsedPadding, val horizontal: ParsedPadding) : ElementPadding()
    data class AllSides(val top: ParsedPadding, val right: ParsedPadding, val bottom: ParsedPadding, val left: ParsedPadding) : ElementPadding()

    // Each accessor yields null for other subclasses, so callers can probe a shape with safe
    // calls.
    val asSingle: Single? get() = this as? Single
    val asDirectional: Directional? get() = this as? Directional
    val asAllSides: AllSides? get() = this as? AllSides
}
