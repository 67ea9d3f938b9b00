/*
 * Keeps the selected archive tab and anchor in a ViewModel so they outlive the view; tabObservable
 * starts at initialTab.
 */
package fi.hs.android.issues.archive

import androidx.lifecycle.ViewModel

import fi.hs.android.common.api.providers.IssuesArchiveTab

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.mutableObservable

class IssuesArchiveViewModel(
    initialTab: IssuesArchiveTab,
    val anchor: String?
) : ViewModel() {

    val tabObservable: MutableObservable<IssuesArchiveTab> = mutableObservable(initialTab)

}
