/*
 * Holds layout adjustment settings read from config with Gson: groups forced to uniform height,
 * placeholder image removal by id, and conditional rules for reordering items in small groups.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.annotations.SerializedName

data class LayoutModifiers(
    val forceUniformHeight: List<UniformHeightGroup> = emptyList(),
    val forceUniformHeightInCarousel: Boolean = false,
    val removeAdjacentPlaceholderImages: AdjacentPlaceholderImageRemoval?,
    val reorderSmallGroupItems: SmallGroupItemReordering?,
) {
    data class UniformHeightGroup(
        val listLayoutStyle: String,
        val requireCollection: Boolean,
    )

    data class AdjacentPlaceholderImageRemoval(
        val id: List<String>,
    )

    data class SmallGroupItemReordering(
        val rules: List<ConditionalRule>,
    ) {
        data class ConditionalRule(
            val condition: ExpressionTreeNode,
            val rule: Rule,
        )

        enum class Rule {
            /**
             * Gson maps the JSON string "flowTwoColumns" to this constant; without the annotation
             * it would expect the constant's own name.
             */
            @SerializedName("flowTwoColumns")
            FLOW_TWO_COLUMNS,
        }
    }
}
