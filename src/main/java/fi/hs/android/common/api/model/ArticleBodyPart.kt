/*
 * Sealed hierarchy of article body blocks, so a when over the parts can be exhaustive. FactBox
 * nests further parts, while BlockQuote and ParagraphList hold paragraphs.
 */
package fi.hs.android.common.api.model

sealed class ArticleBodyPart {
    /**
     * Data-free singleton that marks where an ad goes within the body.
     */
    object AdPosition : ArticleBodyPart()
    data class BlockQuote(val body: List<Paragraph>) : ArticleBodyPart()
    data class Citation(val text: String) : ArticleBodyPart()
    data class FactBox(
        val label: String?,
        val title: String?,
        val body: List<ArticleBodyPart>
    ) : ArticleBodyPart()

    /**
     * Also implements the model-level IFrame interface, so it fits wherever that type is expected.
     * Width and height may be null.
     */
    data class IFrame(
        override val src: String,
        override val width: Int?,
        override val height: Int?
    ) : ArticleBodyPart(), fi.hs.android.common.api.model.IFrame

    data class Img(val picture: BoaPicture, val alignment: Alignment) : ArticleBodyPart()
    data class Paragraph(val crumbs: List<Crumb>) : ArticleBodyPart()
    data class ParagraphList(val type: ListType, val list: List<Paragraph>) : ArticleBodyPart()
    data class Video(val video: fi.hs.android.common.api.model.Video) : ArticleBodyPart()
    sealed class Heading : ArticleBodyPart() {
        data class Level1(override val content: String) : Heading()
        data class Level2(override val content: String) : Heading()
        abstract val content: String
    }

    enum class Alignment {
        LEFT, CENTER, RIGHT
    }

    /**
     * markers lists the tag names for each list type: "ol" is ordered, and both "ul" and "dl" are
     * unordered.
     */
    enum class ListType(vararg val markers: String) {
        ORDERED("ol"), UNORDERED("ul", "dl")
    }
}
