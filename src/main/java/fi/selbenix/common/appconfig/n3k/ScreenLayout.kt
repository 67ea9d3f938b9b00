/*
 * Pairs a required conditional expression with the layout content.
 */
package fi.selbenix.common.appconfig.n3k

data class ScreenLayout(
    val conditional: ExpressionTreeNode,
    val content: ScreenLayoutContentNode
)
