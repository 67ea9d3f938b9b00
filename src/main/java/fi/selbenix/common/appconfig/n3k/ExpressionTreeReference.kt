/*
 * Names a referenced value, optionally followed by a chain of specifiers.
 */
package fi.selbenix.common.appconfig.n3k

public data class ExpressionTreeReference(
  val name: String,
  val specifier: ExpressionTreeReferenceSpecifier?,
)
