package fi.selbenix.common.appconfig.n3k

/**
 * Shadow of an element, each property given as an expression.
 */
data class ElementShadow(val color: ExpressionTreeNode, val radius: ExpressionTreeNode, val offsetX: ExpressionTreeNode, val offsetY: ExpressionTreeNode)
