/*
 * Registers the issue feature with Koin. The status service and layout data factory are lazily
 * created singletons, and the two segments and the archive view model are factory definitions
 * marked as view models, so each ViewModelStore keeps its own instance.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.issues.PapersSegment
import fi.hs.android.issues.archive.IssuesArchiveSegment
import fi.hs.android.issues.archive.IssuesArchiveViewModel

import com.fenravo.android.koin.snapModule
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.module.Module

/**
 * With createdAtStart set to false, the singletons are built on first lookup, for example when a
 * segment needs them. Setting override to false stops another definition of the same type from
 * replacing these.
 */
val IssuesModuleConfig: Module.() -> Unit = {
    single<IssueStatusService>(
        createdAtStart = false,
        override = false,
        definition = IssueStatusServiceDefinition
    )

    single<IssueLayoutData.Factory>(
        createdAtStart = false,
        override = false,
        definition = IssueLayoutDataFactoryDefinition
    )

    factory<PapersSegment>(
        qualifier = null,
        override = false,
        definition = PapersSegmentDefinition
    ).setIsViewModel()

    factory<IssuesArchiveSegment>(
        qualifier = null,
        override = false,
        definition = IssuesArchiveSegmentDefinition
    ).setIsViewModel()

    factory<IssuesArchiveViewModel>(
        qualifier = null,
        override = false,
        definition = IssuesArchiveViewModelDefinition
    ).setIsViewModel()
}

val issuesModule = snapModule(module = IssuesModuleConfig)
