/*
 * Predicate that is true only for the LOADED archive tab and can be passed wherever a function
 * value is expected.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.providers.IssuesArchiveTab

internal object IsLoadedTab : (IssuesArchiveTab) -> Boolean {
    override operator fun invoke(tab: IssuesArchiveTab) = tab == IssuesArchiveTab.LOADED
}
