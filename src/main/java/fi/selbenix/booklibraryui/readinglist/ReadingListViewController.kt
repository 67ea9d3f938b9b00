/*
 * Ties a detail-screen container to the reading list state of one library entry. A tap either adds
 * the entry to the list or, after a confirmation dialog, removes it from the list or deletes its
 * downloads. When a resource flag requires it, the tap first checks for a login token. update sets
 * the selected state and the label, and it runs once from init; callers run it again to refresh
 * the view. The ReadingListController is reached through a provider callback, so both the action
 * and the refresh run once the controller is available.
 */
package fi.selbenix.booklibraryui.readinglist

import android.content.DialogInterface
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.shared.TokenProvider

class ReadingListViewController(
    private val secondaryReadingListContainer: ViewGroup,
    private val libraryEntry: BookLibraryEntry,
    private val tokenProvider: TokenProvider
) {


    private val readingListController: ProviderSingleWrapper<ReadingListController?> =
        Provider.readingListController
    private val secondaryText: TextView =
        secondaryReadingListContainer.findViewById(R.id.booklibraryuiDetailSecondaryReadingListButtonLabel)
    private val resources: Resources = secondaryText.context.resources

    /**
     * Read once at construction. Changing the resource needs a new instance.
     */
    private val readingListRequiresLogin: Boolean =
        resources.getBoolean(R.bool.booklibraryui_reading_list_requires_login)

    init {
        secondaryReadingListContainer.setOnClickListener {
            // When login is required and there is no token, the user only sees a toast and the
            // list stays unchanged.
            if (readingListRequiresLogin && !tokenProvider.hasToken) {
                val toast = Toast.makeText(
                    secondaryReadingListContainer.context,
                    R.string.booklibraryui_detail_reading_list_not_logged_in,
                    Toast.LENGTH_SHORT
                )
                toast.show()
            } else {
                toggleReadingListMembership()
            }
        }
        update()
    }

    private fun toggleReadingListMembership() {
        val context = secondaryReadingListContainer.context
        readingListController.get { readingListController: ReadingListController ->
            val containsGuid = readingListController.readingListContainsGuid(
                libraryEntry.guid
            )
            // Being in the list and being fully downloaded both count as selected, so either case
            // asks for confirmation before anything is removed.
            if (containsGuid || libraryEntry.isAnythingFullyDownloaded) {
                val builder = AlertDialog.Builder(context)
                val dialog = builder.setMessage(
                    context.getString(R.string.booklibraryui_delete_book_alert_message)
                )
                    .setPositiveButton(
                        context.getString(R.string.booklibraryui_delete_book_alert_delete)
                    ) { dialog: DialogInterface?, which: Int ->
                        if (containsGuid) {
                            readingListController.removeFromReadingList(libraryEntry.guid)
                        } else {
                            libraryEntry.delete()
                        }
                    }
                    .setNegativeButton(
                        context.getString(R.string.booklibraryui_delete_books_alert_cancel)
                    ) { _, _ -> }
                    .create()
                dialog.show()
            } else {
                // Neither in the list nor downloaded: the entry is added without a dialog.
                readingListController.addToReadingList(libraryEntry.guid)
            }
        }
    }

    fun update() {
        readingListController.get { readingListController: ReadingListController ->
            val containsGuid = readingListController.readingListContainsGuid(
                libraryEntry.guid
            )
            // Uses the same test as toggleReadingListMembership, so the label matches what a tap
            // will do.
            if (containsGuid || libraryEntry.isAnythingFullyDownloaded) {
                secondaryReadingListContainer.isSelected = true
                secondaryText.text = resources.getString(
                    R.string.booklibraryui_detail_secondary_reading_list_selected
                )
            } else {
                secondaryReadingListContainer.isSelected = false
                secondaryText.text = resources.getString(
                    R.string.booklibraryui_detail_secondary_reading_list_unselected
                )
            }
        }
    }
}
