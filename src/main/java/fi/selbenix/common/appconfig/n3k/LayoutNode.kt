/*
 * Wraps each layout node kind in one sealed type, so a when over LayoutNode must handle all eight
 * cases.
 */
package fi.selbenix.common.appconfig.n3k

sealed class LayoutNode {
    data class ContainerContent(val node: ContainerContentNode) : LayoutNode()
    data class ForEach(val node: ForEachNode) : LayoutNode()
    data class Fragment(val node: FragmentNode) : LayoutNode()
    data class Image(val node: ImageNode) : LayoutNode()
    data class Rectangle(val node: RectangleNode) : LayoutNode()
    /**
     * Holds no data, so one shared instance serves.
     */
    object Spacer : LayoutNode()
    data class StylingContent(val node: StylingContentNode) : LayoutNode()
    data class Text(val node: TextNode) : LayoutNode()
}
