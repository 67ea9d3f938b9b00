/*
 * Pairs a list of parameter names with a body that is either an expression or a text style.
 */
package fi.selbenix.common.appconfig.n3k

data class Template(val parameters: List<String>, val body: TemplateBody)
