/*
 * Holds a text style as a fixed TextStyleValue or as an expression; each getter returns null for
 * the other variant.
 */
package fi.selbenix.common.appconfig.n3k

sealed class TextStyle {

    fun getAsValue(): Value? = this as? Value
    fun getAsExpression(): Expression? = this as? Expression

    data class Value(val value: TextStyleValue) : TextStyle()
    data class Expression(val expr: ExpressionTreeNode) : TextStyle()
}
