/*
 * Holds the settings of one image element in a layout configuration as plain data. Nearly all
 * position, size and style values are ExpressionTreeNode objects rather than literals, and the
 * nested enums declare their lowercase JSON spellings through Gson's SerializedName.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.annotations.SerializedName

data class ImageNode(
    val backgroundColor: ExpressionTreeNode?,
    val fallbackImage: ExpressionTreeNode?,
    val height: ExpressionTreeNode?,
    val id: String?,
    val includeIf: ExpressionTreeNode?,
    val maxY: ExpressionTreeNode?,
    val midY: ExpressionTreeNode?,
    val mode: Mode,
    val imageCrop: Crop,
    val padding: ElementPadding?,
    val positionSwitch: List<ConditionalPositionNode>?,
    val sizeParameters: SizeParameters,
    val source: ExpressionTreeNode,
    val tapTarget: ExpressionTreeNode?,
    val width: ExpressionTreeNode?,
    val x: ExpressionTreeNode?,
    val y: ExpressionTreeNode?
) {
    enum class Mode {
        @SerializedName("fit") FIT,
        @SerializedName("fill") FILL
    }

    enum class SizeParameters {
        @SerializedName("screen") SCREEN,
        @SerializedName("layout") LAYOUT,
        @SerializedName("none") NONE
    }

    enum class Crop {
        @SerializedName("none") NONE,
        @SerializedName("circle") CIRCLE
    }

    /**
     * Pairs a condition expression with optional midY, x and y expressions that share their names
     * with the outer node's fields.
     */
    data class ConditionalPositionNode(
        val condition: ExpressionTreeNode,
        val midY: ExpressionTreeNode?,
        val x: ExpressionTreeNode?,
        val y: ExpressionTreeNode?
    )
}
