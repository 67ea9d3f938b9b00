/*
 * Converts one Moshi-decoded body part, chosen by its type string, into a typed ArticleBodyPart,
 * or null when a required field is absent or the type is unknown. Blockquote and factbox children
 * are converted by calling the same bodyPart method on each child. List items are read only for
 * their crumbs. Each missing required field goes through required, which passes throwIfDebug a
 * message and a block that returns null.
 */
package fi.hs.android.database.boa

import com.fenravo.android.throwIfDebug
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.ArticleBodyPart
import java.util.Locale

/**
 * All fields except type are nullable because each branch of bodyPart reads only some of them.
 */
@JsonClass(generateAdapter = true)
data class ArticleBodyPartRaw(

    val type: String,
    val content: String?,
    val crumbs: List<CrumbModel>?,

    val title: String?,
    val body: List<ArticleBodyPartRaw>?,
    val img: BoaPictureModel?,
    val video: VideoModel?,

    val alignment: String?,
    val src: String?,
    val width: Int?,
    val height: Int?,
    val level: Int?,
    val quoteType: String?,

    val listContent: List<ArticleBodyPartRaw>?,
    val listType: String?,

    val iframeUrl: String?,

    val text: String?,
    val label: String?
) {

    /**
     * Returning null for a bad part lets callers drop it with mapNotNull, as the blockquote and
     * factbox branches do with their children.
     */
    @Suppress("CyclomaticComplexMethod", "ComplexMethod")
    fun bodyPart(): ArticleBodyPart? =
        when (type) {
            "articleadplaceholder" -> ArticleBodyPart.AdPosition
            "img" -> {
                val img = required(img, type, "img")
                // The raw alignment is uppercased with the US locale and then matched against enum
                // constant names, so "center" is compared as "CENTER"; a string with no match
                // counts as missing.
                val alignment = required(
                    alignment?.let { alignStr ->
                        ArticleBodyPart.Alignment
                            .values()
                            .find { it.name == alignStr.uppercase(Locale.US) }
                    },
                    type,
                    "alignment",
                )

                // Both required calls run before this test, so a part missing both img and
                // alignment reports each one.
                if (img != null && alignment != null) {
                    ArticleBodyPart.Img(picture = img, alignment = alignment)
                } else {
                    null
                }
            }

            "blockquote" -> {

                // Falls back to the crumbs as a single paragraph when there is no body
                val body = body?.mapNotNull { it.bodyPart() }
                    ?.mapNotNull {
                        // A child that is not a paragraph is reported and dropped, and the rest of
                        // the quote is kept.
                        it as? ArticleBodyPart.Paragraph
                            ?: throwIfDebug("${it.javaClass} is not Paragraph in blockquote body") { null }
                    } ?: crumbs?.let { listOf(ArticleBodyPart.Paragraph(it)) }

                // A body that is present but converts to nothing gives an empty BlockQuote,
                // because crumbs are used only when body itself is null.
                required(body, type, "body/crumbs")?.let {
                    ArticleBodyPart.BlockQuote(body = it)
                }
            }

            "citation" -> required(text, type, "text")?.let {
                ArticleBodyPart.Citation(text = it)
            }

            "factbox" -> {
                // Children that fail to convert are dropped, so a factbox can end up with an empty
                // body; label and title may stay null.
                val body = required(body, type, "body")
                    ?.mapNotNull(ArticleBodyPartRaw::bodyPart)

                if (body != null) {
                    ArticleBodyPart.FactBox(label = label, title = title, body = body)
                } else {
                    null
                }
            }

            "heading" -> required(level, type, "level")?.let { level ->
                required(content, type, "content")?.let { content ->
                    val heading: (String) -> ArticleBodyPart.Heading = when (level) {
                        // Levels 1 and 2 map to their own constructors; any other level, such as
                        // 3, goes through throwIfDebug, whose block supplies Level2.
                        1 -> ArticleBodyPart.Heading::Level1
                        2 -> ArticleBodyPart.Heading::Level2

                        else -> {
                            throwIfDebug("heading level '$level' is not supported") {
                                // Unsupported levels fall back to Level2
                                ArticleBodyPart.Heading::Level2
                            }
                        }
                    }
                    heading(content)
                }
            }

            "iframe" -> {
                val src = required(src, type, "src")
                if (src != null) ArticleBodyPart.IFrame(src = src, width = width, height = height) else null
            }

            "list" -> {
                val listType = required(
                    listType
                        ?.let {
                            // The list type is the first enum constant whose markers contain the
                            // raw string.
                            ArticleBodyPart.ListType.values().find { listType ->
                                listType.markers.contains(it)
                            }
                        },
                    type,
                    "listType",
                )

                // Each item adds only its crumbs, as a paragraph; an item without crumbs is
                // reported under "list.paragraph" and skipped.
                val listContent = required(listContent, type, "listContent")?.mapNotNull {
                    required(it.crumbs, "$type.paragraph", "crumbs")
                        ?.let { crumbs -> ArticleBodyPart.Paragraph(crumbs = crumbs) }
                }

                if (listType != null && listContent != null) {
                    ArticleBodyPart.ParagraphList(type = listType, list = listContent)
                } else {
                    null
                }
            }

            "livearticle" -> {
                // Builds the same IFrame as the iframe branch, but reads iframeUrl instead of src.
                val src = required(iframeUrl, type, "iframeUrl")
                if (src != null) ArticleBodyPart.IFrame(src = src, width = width, height = height) else null
            }

            "paragraph" -> {
                val crumbs = required(crumbs, type, "crumbs")
                if (crumbs != null) ArticleBodyPart.Paragraph(crumbs = crumbs) else null
            }

            "video" -> {
                // The type label passed to required here is "Video" rather than the raw type.
                val video = required(video, "Video", "video")
                if (video != null) ArticleBodyPart.Video(video = video) else null
            }

            else -> throwIfDebug("type '${type}' is not valid") { null }
        }
}
