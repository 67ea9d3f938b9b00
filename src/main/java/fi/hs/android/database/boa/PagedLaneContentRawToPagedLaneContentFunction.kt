/*
 * Turns a list of built issues into a PagedLaneContent that carries the raw page's title, next and
 * metadata, with the count set to the list size (3 issues give 3); a null list gives a null page.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.model.Issue

internal class PagedLaneContentRawToPagedLaneContentFunction(
        private val raw: PagedLaneContentRaw
) : Function1<List<Issue>?, PagedLaneContent?> {
    override fun invoke(issues: List<Issue>?): PagedLaneContent? = issues?.let {
        PagedLaneContent(
                raw.title,
                issues.size,
                raw.next,
                issues,
                raw.analyticsMetadata
        )
    }
}
