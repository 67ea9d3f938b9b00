/*
 * Turns article crumbs into styled Android text. getSpanned picks spans from a crumb's type, adds
 * the spans mapped from each of its marks through marksMapping, uppercases the content when any
 * resulting appearance span asks for all caps, and stretches every span over the whole text.
 * toSpanned runs getSpanned for each crumb of a paragraph and joins the pieces into one immutable
 * SpannedString. The search flag read from the remote config decides whether person names get a
 * clickable PersonLinkSpan.
 */
package fi.hs.android.article

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.toUpperCaseAppLocale
import com.fenravo.android.ifRelease
import com.fenravo.android.throwIfDebug
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Crumb
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.spans.HighlightSpan
import fi.hs.android.common.ui.spans.ExtendedTextAppearanceSpan
import fi.hs.android.common.ui.spans.UnderlineSpan
import fi.hs.android.common.ui.spans.color
import info.ljungqvist.yaol.Observable

class CrumbHandler(
        componentProvider: ComponentProvider,
        remoteConfigComponent: Observable<RemoteConfig>
) {
    /**
     * True when any bottom-menu page, or any page in any side-menu section, is a SEARCH feed;
     * getSpanned reads it on every call for person links.
     */
    private val isSearchEnabled by remoteConfigComponent.map { config ->
        val bottomMenuPages = config.bottomMenu.pages
        val sideMenuPages = config.sideMenu.sections.flatMap { it.pages }
        (bottomMenuPages + sideMenuPages).any { it.isFeed(RemoteConfig.Page.FeedType.SEARCH) }
    }

    /**
     * Builds a new underline span on each call, taking its color from the given context's theme
     * attribute and its width and offset from dimension resources.
     */
    private fun spanLinkUnderline(context: Context) = UnderlineSpan(
        UnderlineSpan.Builder().apply {
            color(context.colorFromAttr(R.attr.snap_color_text_underline))
            width = context.resources.getDimension(R.dimen.article_underline_width)
            yOffset = context.resources.getDimension(R.dimen.article_underline_y_offset)
        }
    )
    private fun spanStrong(context: Context) = ExtendedTextAppearanceSpan(context, R.style.Snap_TextAppearance_Article_Strong, true)

    /**
     * Collects spans into a set, so the same object passed twice is kept once.
     */
    private fun spans(vararg spans: Any) = Spans(setOf(*spans))

    /**
     * The crumb type picks the base spans; a link type missing its asset id or href falls back to
     * a placeholder set or to the block given to throwIfDebug.
     */
    val getSpanned: (Context, Crumb) -> Spanned = { context, crumb ->
        val typeSpans = when(crumb.type) {
            "text" -> spans()
            "internalLink" -> crumb.assetId?.let { assetId ->
                spans(
                    ArticleLinkSpan(componentProvider, assetId),
                    ExtendedTextAppearanceSpan(context, R.style.Snap_TextAppearance_Article_GenericLink, scaleTextSize = true),
                    spanLinkUnderline(context)
                )
            } ?: spans("(missing assetId)", spanLinkUnderline(context))
            "externalLink" -> crumb.href?.let { href ->
                spans(
                    ClickOnlyUrlSpan(href),
                    ExtendedTextAppearanceSpan(context, R.style.Snap_TextAppearance_Article_GenericLink, scaleTextSize = true),
                    spanLinkUnderline(context)
                )
            } ?: throwIfDebug("Crumb type externalLink without 'href'") { spans() }
            "tagLink" -> crumb.href?.let { tagId -> spans(
                TagLinkSpan(componentProvider, tagId),
                ExtendedTextAppearanceSpan(context, R.style.Snap_TextAppearance_Article_GenericLink, scaleTextSize = true),
                spanLinkUnderline(context)
            ) } ?: throwIfDebug("Crumb type tagLink without 'tagId'") { spans() }
            // Unexpected crumbs stay plain in release builds and are highlighted in red otherwise
            "unexpected" -> ifRelease { spans() }.otherwise {
                spans(
                        HighlightSpan(HighlightSpan.Builder().apply { color(Color.RED) }),
                        spanStrong(context)
                )
            }
            // Are we expecting making this a link?
            "personLink" -> {
                // With search enabled, takeUnless yields null, so the name also gets a
                // PersonLinkSpan keyed by the crumb content; otherwise only the appearance span is
                // used.
                val personLinkAppearance =
                        spans(ExtendedTextAppearanceSpan(context, R.style.Snap_TextAppearance_Article_PersonLink, true))
                personLinkAppearance
                        .takeUnless { isSearchEnabled }
                        ?: spans(PersonLinkSpan(componentProvider, crumb.content))
                                .plus(personLinkAppearance)
            }
            else -> throwIfDebug("Unknown Crumb type '${crumb.type}'") { spans() }
        }

        val markSpans = crumb.marks
                .mapNotNull { markType ->
                    marksMapping[markType]?.invoke(context)
                            ?:
                            throwIfDebug("No mark mapping for mark '$markType'") { null }
                }
                .fold(spans()) { acc, spans -> acc.plus(spans) }

        val allSpans = typeSpans.plus(markSpans)

        val allCapsCount = allSpans.spans.filterIsInstance<ExtendedTextAppearanceSpan>().filter { it.appearanceTextAllCaps == true }.size
        val text = if (allCapsCount > 0) {
            // Uppercasing can change the length, for example one character becoming two, so the
            // spans below use text.length rather than the original content length.
            crumb.content.toUpperCaseAppLocale(context)
        } else {
            crumb.content
        }

        val spanned = SpannableStringBuilder(text).apply {
            // Every span covers the whole crumb, and the exclusive-exclusive flag keeps it from
            // spreading onto text appended next to it in toSpanned.
            allSpans.spans.forEach { span ->
                setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        spanned
    }

    /**
     * Returns a function so the context can be supplied later; append copies each crumb's spans at
     * shifted offsets, and an empty paragraph yields empty text.
     */
    fun toSpanned(paragraph: List<Crumb>): (Context) -> Spanned = { context ->
        val spans = paragraph.map { crumb ->
            getSpanned(context, crumb)
        }
        val result: Spanned =
                spans.fold(SpannableStringBuilder()) { acc, spanned ->
                    acc.append(spanned)
                }

        SpannedString(result)
    }

    /**
     * A mark with no entry here adds no spans once the throwIfDebug fallback returns null; strong
     * and question both map to the same strong appearance.
     */
    val marksMapping = mapOf(
        "leadin" to { ctx: Context ->
            spans(ExtendedTextAppearanceSpan(ctx, R.style.Snap_TextAppearance_Article_Leadin, true))
        },
        "em" to { ctx: Context ->
            spans(ExtendedTextAppearanceSpan(ctx, R.style.Snap_TextAppearance_Article_Em, true))
        },
        "strong" to { ctx: Context ->
            spans(spanStrong(ctx))
        },
        "endnote" to { ctx: Context ->
            spans(ExtendedTextAppearanceSpan(ctx, R.style.Snap_TextAppearance_Article_Endnote, true))
        },
        "question" to { ctx: Context ->
            spans(spanStrong(ctx))
        },
        "highlight" to { ctx: Context ->
            spans(
                    HighlightSpan(
                            HighlightSpan.Builder().apply {
                                color(ctx.colorFromAttr(R.attr.snap_color_text_body_highlight))
                            }
                    )
            )
        },
        "location" to { ctx: Context ->
            spans(ExtendedTextAppearanceSpan(ctx, R.style.Snap_TextAppearance_Article_Location, true))
        }
    )

    /**
     * plus merges by set union, so an object present on both sides appears once.
     */
    data class Spans(val spans: Set<Any>) {
        fun plus(other: Spans) =
                Spans(spans + other.spans)
    }
}
