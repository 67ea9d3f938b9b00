/*
 * Closed set of two template body kinds, with accessors that return the matching subtype, or null
 * when the body is the other kind.
 */
package fi.selbenix.common.appconfig.n3k

sealed class TemplateBody {
    data class Expression(val expr: ExpressionTreeNode) : TemplateBody()
    data class TextStyle(val textStyleTemplate: TextStyleTemplate) : TemplateBody()

    val asExpression: Expression?
        get() = this as? Expression

    val asTextStyle: TextStyle?
        get() = this as? TextStyle
}
