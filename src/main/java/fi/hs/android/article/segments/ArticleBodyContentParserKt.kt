package fi.hs.android.article.segments

import fi.hs.android.article.R

import mu.KotlinLogging

private val logger = KotlinLogging.logger {  }

internal var factBoxCounter = 0

/**
 * Dimension resource of the vertical spacing between [previous] and [next], or null when no spacing is added.
 */
internal fun getSpacing(previous: BodyPart?, next: BodyPart?): Int? = when {
    // Branch order matters because the first match wins. For example, a footer followed by an ad
    // still gets fact box spacing.
    previous == null -> null
    previous is FactBoxFooter -> R.dimen.article_body_factbox_spacing
    next is AdSegmentPart -> null
    previous is AdSegmentPart -> R.dimen.article_spacing_normal
    next is FactBoxHeader || next is FactBoxFooter || next is FactBoxLabel -> null
    previous is Citation || next is Citation -> R.dimen.article_body_citation_spacing
    previous is Blockquote || next is Blockquote -> R.dimen.article_body_blockquote_spacing
    next is SectionTitle10 -> R.dimen.article_body_section_title_10_top_spacing
    next is SectionTitle20 -> R.dimen.article_body_section_title_20_top_spacing
    previous is SectionTitle10 -> R.dimen.article_body_section_title_10_bottom_spacing
    previous is SectionTitle20 -> R.dimen.article_body_section_title_20_bottom_spacing
    next !is Paragraph && next !is Picture && next !is AlignedPicture -> R.dimen.article_spacing_normal
    // At this point next is a paragraph or picture. Any SectionTitle not handled above adds no
    // gap.
    previous !is SectionTitle -> R.dimen.article_body_paragraph_spacing
    else -> null
}
