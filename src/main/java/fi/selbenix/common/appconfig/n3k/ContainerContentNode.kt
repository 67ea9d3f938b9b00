/*
 * Wraps an ordered list of child layout nodes for a container.
 */
package fi.selbenix.common.appconfig.n3k

data class ContainerContentNode(
    val content: List<LayoutNode>
)
