/*
 * Holds a parsed padding as either a fixed amount in a unit or an expression tree.
 */
package fi.selbenix.common.appconfig.n3k

sealed class ParsedPadding {
    data class Value(val amount: Double, val unit: SizeUnit) : ParsedPadding()
    data class Expression(val expr: ExpressionTreeNode) : ParsedPadding()

    /**
     * Null unless this is the Expression variant; asValue works the same way for Value.
     */
    val asExpression: ParsedPadding.Expression?
        get() {
            return this as? ParsedPadding.Expression;
        }

    val asValue: ParsedPadding.Value?
        get() {
            return this as? ParsedPadding.Value;
        }
}
