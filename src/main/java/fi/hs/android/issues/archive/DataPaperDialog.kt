/*
 * Fills an alert dialog builder with the archive's paper titles and, on a choice, starts a fresh
 * filter for that paper.
 */
package fi.hs.android.issues.archive

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.api.model.Paper
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.R

class DataPaperDialog(
        private val data: FilterDelegate.Data,
        private val papers: List<Paper>
) : (AlertDialog.Builder) -> AlertDialog.Builder {
    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        builder.apply {
            setTitle(R.string.issues_archive_filter_selet_paper)

            // Requires data.archive to be non-null; FilterDelegate opens this dialog only when
            // archive.papers exists and passes that same list as papers, so list positions match.
            val archivePapers = data.archive!!.papers
            val checkedItem = data.filterDataOpt?.let { archivePapers.indexOf(it.paper) } ?: -1
            setSingleChoiceItems(archivePapers.map { it.title }.toTypedArray<CharSequence>(), checkedItem) { dialog, which ->
                papers.getOrNull(which)?.let {
                    // Only the paper is set; the other three fields start null.
                    data.filterDataOpt = PagedLaneContent.Filter(it, null, null, null)
                }

                dialog.snapDismiss()
            }
        }
        return builder
    }
}
