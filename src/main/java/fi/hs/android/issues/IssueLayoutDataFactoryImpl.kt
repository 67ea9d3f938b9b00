/*
 * Builds the layout data for one issue tile. It maps one status stream from the status service
 * into three fields: a status enum, a percent label and a progress value. It also wires click and
 * long-click listeners that act on the lane content service. All fields and both listeners read
 * that one observable, so the tile's state and its actions stay in step. The issue's type picks a
 * facsimile or an edition layout at the end.
 */
package fi.hs.android.issues

import android.view.View

import com.fenravo.android.extensions.activity
import com.fenravo.android.extensions.noOp1
import com.fenravo.android.handler

import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.auth.SubscribedFeature
import fi.hs.android.common.api.issue.EditionLayoutData
import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow

import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class IssueLayoutDataFactoryImpl(
    private val stateService: IssueStatusService,
    private val laneContentService: LaneContentService,
    private val dialogs: SafeDialogs,
    private val userEntitlements: UserEntitlements,
) : IssueLayoutData.Factory {

    override fun create(
        issue: Issue,
        multiProductLane: Boolean,
    ): IssueLayoutData {

        // Shared by every mapping and both listeners. The listeners read its current value when
        // clicked, not a value captured at creation.
        val observable = stateService.statusObservable(issue.id)

        val statusField = observable.map { status ->
            when (status) {
                is IssueStatus.Loaded -> IssueLayoutData.Status.LOADED
                is IssueStatus.Loading -> IssueLayoutData.Status.LOADING
                is IssueStatus.Opening -> IssueLayoutData.Status.OPENING
                is IssueStatus.NotLoaded -> IssueLayoutData.Status.NOT_LOADING
            }
        }.observableField()

        // The string is truncated, not rounded. For example, progress 0.456 gives 45.6, then 45,
        // then "45%". Opening and Loaded both show "100%".
        val percentDownloaded = observable.map { status ->
            when (status) {
                is IssueStatus.NotLoaded -> "0%"
                is IssueStatus.Loading -> "${(status.progress * 100.0).toInt()}%"
                is IssueStatus.Opening, is IssueStatus.Loaded -> "100%"
            }
        }.observableField()

        // Uses a finer scale than the percent label, so progress 0.456 gives 456. Every state
        // other than Loading gives 0, including Loaded, even though its label reads "100%".
        val downloadProgress = observable.map { status ->
            when (status) {
                is IssueStatus.Loading -> (status.progress * 1000.0).toInt()
                else -> 0
            }
        }.primitive()

        // Acts as a toggle. While loading, a click cancels the download and deletes it. Otherwise
        // the click starts a download meant for opening.
        val actionDownload: View.OnClickListener = View.OnClickListener { v ->
            logger.debug { "clicked issue <${issue.id}>" }
            // A view with no activity cannot start or cancel anything, so the click is ignored.
            val activity = v?.let { it.activity } ?: return@OnClickListener

            if (observable.value is IssueStatus.Loading) {
                laneContentService.cancelAndDelete(activity, issue)
            } else {
                logger.debug { "actionDownload: ${issue.id}" }

                // Facsimiles download with no entitlement check. Only editions are gated on the
                // EDITION feature.
                issue.letByType(
                    ifFacsimile = {
                        laneContentService.startDownloadForOpen(activity, issue)
                    },
                    ifEditionData = {
                        if (userEntitlements.canAccess(SubscribedFeature.EDITION)) {
                            laneContentService.startDownloadForOpen(activity, issue)
                        } else {
                            // Users without edition access get a paywall dialog instead of a
                            // download. The noOp1 callback discards the dialog's result.
                            dialogs.showIssuesPaywallDialog(
                                paywallType = "edition",
                                productTag = "paivanlehti",
                                callback = noOp1
                            )
                        }
                    })
            }
        }

        val actionLongClick: View.OnLongClickListener = View.OnLongClickListener { v ->
            logger.debug { "long clicked issue <${issue.id}>" }
            // Returning false leaves the long click unconsumed when there is no activity to show a
            // dialog from.
            val activity = v?.let { it.activity } ?: return@OnLongClickListener false

            // A NotLoaded issue has nothing on disk, so no delete dialog is shown.
            if (observable.value is IssueStatus.NotLoaded) {
                handler
            } else {
                activity.alertDialogBuilder {
                    // Deletion happens only after this confirmation. Because it also calls
                    // cancelAndDelete, confirming during a download stops that download as well.
                    setPositiveButtonSnap(R.string.generic_delete_label) { _, _ ->
                        laneContentService.cancelAndDelete(activity, issue)
                    }
                        .setNegativeButton(R.string.generic_cancel_label) { dialog, _ ->
                            dialog.snapDismiss()
                        }
                        .setTitle(R.string.generic_deleteConfirmation_label)
                        .setMessage(
                            activity.getString(R.string.generic_deleteThisContentFromDiskConfirmation_description)
                                .plus("\n\n")
                                .plus(issue.date(activity).let { date ->
                                    // Prefix the date with the product name when there is one
                                    issue.product.takeUnless { it.isBlank() }?.let { "$it $date" } ?: date
                                })
                        )
                }.snapShow()

            }
            // The long click counts as consumed in both branches, so no ordinary click follows it.
            true
        }

        // multiProductLane reaches only the facsimile layout. Editions keep its default here.
        return issue.letByType<IssueLayoutData>(
            { facsimile -> FacsimileLayoutData(
                issue = facsimile,
                status = statusField,
                progressPercentage = percentDownloaded,
                progressMillis = downloadProgress,
                onClick = actionDownload,
                onLongClick = actionLongClick,
                multiProductLane = multiProductLane,
            ) },
            { edition -> EditionLayoutData(
                issue = edition,
                status = statusField,
                progressPercentage = percentDownloaded,
                progressMillis = downloadProgress,
                onClick = actionDownload,
                onLongClick = actionLongClick,
            ) }
        )
    }

}
