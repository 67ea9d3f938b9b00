package fi.hs.android.issues.koin

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.issues.archive.IssuesArchiveSegment
import fi.hs.android.issues.archive.IssuesArchiveViewModel
import info.ljungqvist.yaol.MutableObservable

/**
 * The archive view model of this activity, made on first read with the given initial tab and
 * anchor.
 */
fun ComponentActivity.papersArchiveViewModel(
    initialTab: () -> IssuesArchiveTab,
    anchor: () -> String?,
): Lazy<IssuesArchiveViewModel> = lazy(
    PapersArchiveViewModelFactory(
        this,
        null,
        null,
        PapersArchiveViewModelOwner(this),
        PapersArchiveParameters(initialTab, anchor),
    )
)

/**
 * The archive segment of this fragment, made on first read with the given tab observable and
 * anchor.
 */
fun Fragment.issuesArchiveSegment(
    tabObservable: () -> MutableObservable<IssuesArchiveTab>,
    anchor: () -> String?,
): Lazy<IssuesArchiveSegment> = lazy(
    ArchiveSegmentViewModelFactory(
        this,
        null,
        null,
        ArchiveSegmentViewModelOwner(this),
        ArchiveSegmentParameters(tabObservable, anchor),
    )
)
