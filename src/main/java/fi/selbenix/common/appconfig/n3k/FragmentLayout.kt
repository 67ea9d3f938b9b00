/*
 * Associates a layout name with its root styling content node.
 */
package fi.selbenix.common.appconfig.n3k

data class FragmentLayout(
    val name: String,
    val content: StylingContentNode,
)
