/*
 * While the issues feed is streamed, keeps for each issue the variant ranked best in
 * supportedVariants. Variants with unsupported size classes are skipped before parsing. reset
 * clears the rank, and onVariant then replaces issue.variant only with a better-ranked one.
 */
package fi.selbenix.editions.internal.util

import android.content.Context
import fi.selbenix.editions.internal.io.IssuesJsonStreamParser
import fi.selbenix.editions.internal.model.RemoteIssue
import fi.selbenix.maggio.reader.model.VariantConfigurator

/**
 * Picks for each issue the best variant this device supports; the supported variants are listed
 * best first.
 */
internal class IssueResourceSelector(private val supportedVariants: List<String>) :
    IssuesJsonStreamParser.VariantSelector {
    /**
     * Rank of the variant kept so far; MAX_VALUE means none yet.
     */
    private var selectedIndex = Int.MAX_VALUE

    override fun reset() {
        selectedIndex = Int.MAX_VALUE
    }

    override fun shouldParseVariant(deviceSizeClass: String): Boolean = deviceSizeClass in supportedVariants

    override fun onVariant(issue: RemoteIssue, variant: RemoteIssue.Variant) {
        val index = supportedVariants.indexOf(variant.name)
        // With supported [phone, tablet], tablet seen first sets rank 1 and phone (0) then
        // replaces it; an unlisted name gives -1 and is skipped.
        if (index in 0 until selectedIndex) {
            selectedIndex = index
            issue.variant = variant
        }
    }

    companion object {
        fun from(context: Context) =
            IssueResourceSelector(VariantConfigurator.buildPrioritizedSupportedVariantsList(context).toList())
    }
}
