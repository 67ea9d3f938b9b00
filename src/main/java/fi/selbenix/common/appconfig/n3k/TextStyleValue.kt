/*
 * Holds a text style with concrete alignment, color, family, style and integer weight; size stays
 * a required expression node, while line height and spacing may be null.
 */
package fi.selbenix.common.appconfig.n3k

public data class TextStyleValue(
    val alignment: TextAlignment,
    val color: ColorVariantsOrReference,
    val family: String,
    val lineHeightMultiplier: ExpressionTreeNode?,
    val lineSpacing: ExpressionTreeNode?,
    val size: ExpressionTreeNode,
    val style: FontStyle,
    val weight: Int,
)
