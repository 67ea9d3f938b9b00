/*
 * Describes one step after a reference name: a member name, an index expression or a call with
 * parameters. Each step links to the next through its own specifier, and the chain ends at null.
 */
package fi.selbenix.common.appconfig.n3k

public sealed class ExpressionTreeReferenceSpecifier {
  /**
   * Reports only this step's optional flag, not that of any later step in the chain.
   */
  public val isOptional: Boolean
    get() =
      when (this) {
        is Name -> optional
        is Index -> optional
        is Call -> optional
      }
  public data class Name(
    val name: String,
    val specifier: ExpressionTreeReferenceSpecifier?,
    val optional: Boolean = false,
  ) : ExpressionTreeReferenceSpecifier()
  public data class Index(
    val value: ExpressionTreeNode,
    val specifier: ExpressionTreeReferenceSpecifier?,
    val optional: Boolean = false,
  ) : ExpressionTreeReferenceSpecifier()
  public data class Call(
    val parameters: ArrayList<ExpressionTreeNode>,
    val specifier: ExpressionTreeReferenceSpecifier?,
    val optional: Boolean = false,
  ) : ExpressionTreeReferenceSpecifier()

  public val asName: Name?
    get() = this as? Name

  public val asIndex: Index?
    get() = this as? Index

  public val asCall: Call?
    get() = this as? Call
}
