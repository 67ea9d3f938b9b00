/*
 * Turns the API's article body parts into a flat list of display segments, and picks the vertical
 * gap between two neighbouring segments. getArticleBodyParts maps each part to one segment. Fact
 * boxes are the exception: they expand recursively into spacer, header, optional label and title,
 * their own body, and footer, all inside a wrapper one level deeper. One AtomicInteger is passed
 * through the recursion, so fact-box spacers are numbered across the whole article. getSpacing is
 * a pure function that tests its rules in a fixed priority order.
 */
package fi.hs.android.article.segments

import android.content.Context
import android.text.Spanned

import com.fenravo.android.extensions.takeUnlessBlank
import com.fenravo.android.function.Reader

import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.CrumbHandler
import fi.hs.android.article.R
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleWrapperLevel1Binding
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.article.segments.ParagraphList.Ordered
import fi.hs.android.article.segments.ParagraphList.Unordered
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.Crumb
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.SegmentProvider

import java.util.concurrent.atomic.AtomicInteger
import mu.KotlinLogging

internal class ArticleBodyContentParser(
    val provider: ArticleDelegateProvider,
    val safe: Safe,
    val segmentProvider: SegmentProvider,
    private val urlUtils: UrlUtils,
    private val crumbHandler: CrumbHandler
) {

    /**
     * Converts a crumb list through crumbHandler into a Context-based Reader, the text form used
     * by paragraphs, quotes and lists.
     */
    private fun List<Crumb>.spanned(): Reader<Context, CharSequence> = Reader(crumbHandler.toSpanned(this))

    /**
     * Output order follows parts. Because each Spacer takes its number before the nested body is
     * parsed, two top-level fact boxes with one nested inside the first get 0, 1 and 2 in document
     * order.
     */
    fun getArticleBodyParts(
        article: Article,
        reloadTrigger: ArticleReloadTrigger,
        parts: List<ArticleBodyPart>,
        wrapper: Wrapper,
        factBoxes: AtomicInteger
    ): List<BodyPart> = parts.flatMap {
        // The when is an expression, so it must cover every part type; a new type fails to compile
        // until it is mapped here.
        when (it) {
            is ArticleBodyPart.Paragraph -> {
                listOf(Paragraph(provider, it.crumbs.spanned(), wrapper))
            }
            is ArticleBodyPart.BlockQuote -> {
                listOf(Blockquote(it.body.map { item -> item.crumbs.spanned() }, wrapper))
            }
            is ArticleBodyPart.Img -> {
                listOf(
                    when (it.alignment) {
                        // Only CENTER gives a plain Picture; every other alignment is passed on to
                        // AlignedPicture.
                        ArticleBodyPart.Alignment.CENTER -> Picture(provider, it.picture, wrapper)
                        else -> AlignedPicture(provider, it.picture, it.alignment, wrapper)
                    }
                )
            }
            is ArticleBodyPart.Video -> {
                listOf(Video(provider, it.video, wrapper))
            }
            is ArticleBodyPart.Heading.Level1 -> {
                listOf(SectionTitle10(provider, it.content, wrapper))
            }
            is ArticleBodyPart.Heading.Level2 -> {
                listOf(SectionTitle20(provider, it.content, wrapper))
            }
            is ArticleBodyPart.ParagraphList -> {
                // Both list constructors share this signature, so the list type only picks which
                // one runs, and items are converted the same way.
                val ctr: (ArticleDelegateProvider, List<Reader<Context, CharSequence>>, Wrapper) -> BodyPart = when (it.type) {
                    ArticleBodyPart.ListType.UNORDERED -> ::Unordered
                    ArticleBodyPart.ListType.ORDERED -> ::Ordered
                }
                listOf(ctr(provider, it.list.map { item -> item.crumbs.spanned() }, wrapper))
            }
            is ArticleBodyPart.FactBox -> {
                // The box keeps the outer theme but sits one level deeper, and a nested box goes
                // one level deeper again.
                val factBoxWrapper = Wrapper(wrapper.themeRes, ArticleWrapperLevel1Binding::inflate, wrapper.level + 1)
                val header = FactBoxHeader(provider, factBoxWrapper)
                val label = it.label?.takeUnlessBlank()?.let { label -> FactBoxLabel(provider, label, factBoxWrapper) }
                val title = it.title?.takeUnlessBlank()?.let { title -> SectionTitle10(provider, title, factBoxWrapper) }
                val footer = FactBoxFooter(provider, factBoxWrapper)

                // The spacer takes the outer wrapper, not the box's. filterNotNull drops a label
                // or title that is null or blank.
                listOf(
                    Spacer(wrapper, R.dimen.article_body_factbox_spacing, factBoxes.getAndIncrement()),
                    header, label, title
                )
                    .filterNotNull()
                    .plus(getArticleBodyParts(article, reloadTrigger, it.body, factBoxWrapper, factBoxes))
                    .plus(footer)
            }
            is ArticleBodyPart.IFrame -> {
                listOf(Embedded(provider, urlUtils, it, reloadTrigger, wrapper))
            }
            is ArticleBodyPart.Citation -> {
                listOf(Citation(provider, it.text, wrapper))
            }
            is ArticleBodyPart.AdPosition -> {
                listOf(AdPosition)
            }
        }
    }
}

private val logger = KotlinLogging.logger {  }

internal var factBoxCounter = 0

/**
 * Dimension resource of the vertical spacing between [previous] and [next], or null when no spacing is added.
 */
internal fun getSpacing(previous: BodyPart?, next: BodyPart?): Int? = when {
    previous == null -> null
    // After a footer the fact-box gap applies, even before an ad.
    previous is FactBoxFooter -> R.dimen.article_body_factbox_spacing
    // Checked before the citation and title rules, so an ad never gets a gap above it.
    next is AdSegmentPart -> null
    previous is AdSegmentPart -> R.dimen.article_spacing_normal
    // No gap is added above fact-box frame parts.
    next is FactBoxHeader || next is FactBoxFooter || next is FactBoxLabel -> null
    // A citation beside a blockquote takes citation spacing, because this rule comes first.
    previous is Citation || next is Citation -> R.dimen.article_body_citation_spacing
    previous is Blockquote || next is Blockquote -> R.dimen.article_body_blockquote_spacing
    next is SectionTitle10 -> R.dimen.article_body_section_title_10_top_spacing
    next is SectionTitle20 -> R.dimen.article_body_section_title_20_top_spacing
    previous is SectionTitle10 -> R.dimen.article_body_section_title_10_bottom_spacing
    previous is SectionTitle20 -> R.dimen.article_body_section_title_20_bottom_spacing
    // For example, a Paragraph followed by a Video gets normal spacing.
    next !is Paragraph && next !is Picture && next !is AlignedPicture -> R.dimen.article_spacing_normal
    // Reached only when next is a Paragraph, Picture or AlignedPicture, for example two
    // consecutive paragraphs.
    previous !is SectionTitle -> R.dimen.article_body_paragraph_spacing
    else -> null
}
