/*
 * Models an expression tree: each node is either an atom or a binary operation with two child
 * nodes, and asAtom and asOperation return null when the node is the other kind.
 */
package fi.selbenix.common.appconfig.n3k

public sealed class ExpressionTreeNode {
  public data class Atom(val atom: ExpressionTreeAtom) : ExpressionTreeNode()
  public data class Operation(
    val op: ExpressionOperator,
    val p1: ExpressionTreeNode,
    val p2: ExpressionTreeNode,
  ) : ExpressionTreeNode()

  public val asAtom: Atom?
    get() = this as? Atom

  public val asOperation: Operation?
    get() = this as? Operation
}
