/*
 * Builds and runs one action dialog for a single library entry, with a download/delete row for
 * each format the remote book offers (audiobook, EPUB, edition) and an optional read/unread row.
 * show() inflates the rows and gives them fixed ids, then calls update() to set each row's icon,
 * title and click handler from the entry's current state. Callers can call update() again later to
 * refresh the open rows in place. Row clicks and cancellation go to the listener. After a cancel
 * the listener is dropped and the dialog cleared, and the next show() restores the listener from
 * ownerListener and builds a fresh dialog.
 */
package fi.selbenix.booklibraryui.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibrary.library.BookLibraryEntry.State
import fi.selbenix.booklibraryui.BookType
import fi.selbenix.booklibraryui.R
import fi.selbenix.common.Log

public class BookActionsMenuController {

    /**
     * Callbacks for the dialog's rows and its cancellation; this class never dismisses the dialog
     * after a row click, so the dialog stays open unless something else closes it.
     */
    public interface Listener {
        public fun onDidClickItem(type: BookType, action: Action)
        public fun onDidClickMarkAsRead(action: Action)
        public fun onDidCloseDialog()
    }

    public enum class Action {
        DOWNLOAD,
        DELETE,
        MARK_AS_READ,
        MARK_AS_UNREAD
    }

    /**
     * Live callback target; it is null between a cancel and the next show(), so clicks routed
     * through it are dropped during that time.
     */
    private var listener: Listener? = null
    /**
     * The constructor's listener, kept so show() can put it back into listener after
     * onDidCloseDialog() has nulled it.
     */
    private val ownerListener: Listener
    /**
     * Set by show() and cleared only by the cancel path; while it is non-null, show() refuses to
     * open another dialog.
     */
    private var dialog: AlertDialog? = null
    /**
     * Root of the last inflated menu; update() looks up rows 1 to 4 inside it.
     */
    private var contentView: LinearLayout? = null

    public constructor(listener: Listener) {
        this.listener = listener
        this.ownerListener = listener
    }

    private fun onDidClickItem(type: BookType, action: Action) {
        this.listener?.onDidClickItem(type, action)
    }

    private fun onDidClickMarkAsRead(action: Action) {
        this.listener?.onDidClickMarkAsRead(action)
    }

    private fun onDidCloseDialog() {
        // Clearing the dialog lets show() open a new one. Dropping the listener afterwards means
        // clicks on stale rows and later closes no longer reach it until show() opens a new
        // dialog and restores it.
        this.dialog = null
        this.listener?.onDidCloseDialog()
        this.listener = null
    }

    /**
     * Maps one format's download state to the row's icon, title and click action. For example,
     * DOWNLOADED gives the delete icon, deleteStringId and DELETE, while UNDOWNLOADED gives
     * downloadIconId, downloadStringId and DOWNLOAD. setOnClickListener replaces any earlier
     * handler, so repeated updates leave just one handler per row.
     */
    private fun updateBookItem(view: View, state: BookLibraryEntry.State, type: BookType, deleteStringId: Int, deletePartialStringId: Int, downloadIconId: Int, downloadStringId: Int) {
        when (state) {
            State.DOWNLOADED -> {
                view.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_download_delete)
                view.findViewById<TextView>(R.id.booklibraryui_book_actions_menu_item_title).setText(deleteStringId)
                view.setOnClickListener { this.onDidClickItem(type, Action.DELETE) }
            }
            // A download still in progress is shown as partial, so clicking the row offers to
            // delete what is there rather than to start again.
            State.PARTIALLY_DOWNLOADED, State.DOWNLOADING -> {
                view.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_download_delete)
                view.findViewById<TextView>(R.id.booklibraryui_book_actions_menu_item_title).setText(deletePartialStringId)
                view.setOnClickListener { this.onDidClickItem(type, Action.DELETE) }
            }
            State.UNDOWNLOADED, State.NOT_CREATED -> {
                view.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(downloadIconId)
                view.findViewById<TextView>(R.id.booklibraryui_book_actions_menu_item_title).setText(downloadStringId)
                view.setOnClickListener { this.onDidClickItem(type, Action.DOWNLOAD) }
            }
        }
    }

    /**
     * Rows are inflated with no parent, which this suppresses; the root layout params in the item
     * XML are therefore not applied.
     */
    @SuppressLint("InflateParams")
    public fun show(activity: Activity, libraryEntry: BookLibraryEntry, isCompleted: Boolean?) {
        // A second show() while a dialog is open only logs and returns, leaving the open dialog
        // unchanged.
        if (this.dialog != null) {
            Log.debug { "Already showing dialog" }
            return
        }
        // Restores the listener that onDidCloseDialog() nulled after the previous dialog was
        // cancelled.
        this.listener = this.ownerListener

        val layoutInflater = activity.layoutInflater
        val linearLayout = layoutInflater.inflate(R.layout.booklibraryui_book_actions_menu, null) as LinearLayout

        // Menu items get fixed view ids (1..4) so that update() can find them again
        if (libraryEntry.remoteBook.hasAudio) {
            // Only the icon is set here; the title and click handler come from update() below.
            val audiobookItem = layoutInflater.inflate(R.layout.booklibraryui_book_actions_menu_item, null)
            audiobookItem.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_download_audiobook)
            audiobookItem.id = 1
            linearLayout.addView(audiobookItem)
        }

        if (libraryEntry.remoteBook.hasEpub) {
            val epubItem = layoutInflater.inflate(R.layout.booklibraryui_book_actions_menu_item, null)
            epubItem.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_download_epub)
            epubItem.id = 2
            linearLayout.addView(epubItem)
        }

        if (libraryEntry.remoteBook.hasEdition) {
            val editionItem = layoutInflater.inflate(R.layout.booklibraryui_book_actions_menu_item, null)
            // The edition row reuses the EPUB icon.
            editionItem.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_download_epub)
            editionItem.id = 3
            linearLayout.addView(editionItem)
        }

        // A null isCompleted means no read-state row is added; true or false only decides its
        // wording in update().
        if (isCompleted != null) {
            val actionItem = layoutInflater.inflate(R.layout.booklibraryui_book_actions_menu_item, null)
            actionItem.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).setImageResource(R.drawable.booklibraryui_book_actions_mark_as_read)
            actionItem.id = 4
            linearLayout.addView(actionItem)
        }

        // contentView must be set before update() runs, otherwise update() returns at once and the
        // rows stay without titles or handlers.
        this.contentView = linearLayout
        this.update(libraryEntry, isCompleted)

        this.dialog = AlertDialog.Builder(activity).apply {
            this.setView(linearLayout)
            // Only cancellation (back press or tapping outside) reaches onDidCloseDialog().
            this.setOnCancelListener { this@BookActionsMenuController.onDidCloseDialog() }
        }.create()

        this.dialog?.show()
    }

    public fun update(libraryEntry: BookLibraryEntry, isCompleted: Boolean?) {
        // Before the first show() there is nothing to update, so this is a no-op.
        val view = this.contentView ?: return
        val resources = view.resources
        // A format the book lacks has no row with this id; findViewById then returns null and the
        // row is skipped.
        view.findViewById<View>(1)?.also { submenu ->
            this.updateBookItem(
                submenu,
                libraryEntry.audiobookState,
                BookType.AUDIOBOOK,
                when (libraryEntry.kind) {
                    // The audiobook row's wording follows the entry kind. For example, a fully
                    // downloaded ALBUM entry shows delete_album and clicking it sends DELETE for
                    // AUDIOBOOK.
                    MediaKind.BOOK -> R.string.booklibraryui_book_actions_delete_audiobook
                    MediaKind.ALBUM -> R.string.booklibraryui_book_actions_delete_album
                    MediaKind.PLAYLIST -> R.string.booklibraryui_book_actions_delete_playlist
                },
                when (libraryEntry.kind) {
                    MediaKind.BOOK -> R.string.booklibraryui_book_actions_delete_audiobook_partial
                    MediaKind.ALBUM -> R.string.booklibraryui_book_actions_delete_album_partial
                    MediaKind.PLAYLIST -> R.string.booklibraryui_book_actions_delete_playlist_partial
                },
                R.drawable.booklibraryui_book_actions_download_audiobook,
                when (libraryEntry.kind) {
                    MediaKind.BOOK -> R.string.booklibraryui_book_actions_download_audiobook
                    MediaKind.ALBUM -> R.string.booklibraryui_book_actions_download_album
                    MediaKind.PLAYLIST -> R.string.booklibraryui_book_actions_download_playlist
                },
            )
        }

        view.findViewById<View>(2)?.also { submenu ->
            this.updateBookItem(
                submenu,
                libraryEntry.epubState,
                BookType.EPUB,
                R.string.booklibraryui_book_actions_delete_epub,
                R.string.booklibraryui_book_actions_delete_epub_partial,
                R.drawable.booklibraryui_book_actions_download_epub,
                R.string.booklibraryui_book_actions_download_epub,
            )
        }

        view.findViewById<View>(3)?.also { submenu ->
            this.updateBookItem(
                submenu,
                libraryEntry.editionState,
                BookType.EDITION,
                R.string.booklibraryui_book_actions_delete_edition,
                R.string.booklibraryui_book_actions_delete_edition_partial,
                R.drawable.booklibraryui_book_actions_download_epub,
                R.string.booklibraryui_book_actions_download_edition,
            )
        }

        view.findViewById<View>(4)?.also { submenu ->
            val (title, action, iconId) = when (isCompleted) {
                true -> Triple(
                    resources.getString(R.string.booklibraryui_book_actions_mark_as_unread),
                    Action.MARK_AS_UNREAD,
                    R.drawable.booklibraryui_book_actions_mark_as_unread,
                )
                else -> Triple(
                    resources.getString(R.string.booklibraryui_book_actions_mark_as_read),
                    Action.MARK_AS_READ,
                    R.drawable.booklibraryui_book_actions_mark_as_read,
                )
            }

            submenu.findViewById<TextView>(R.id.booklibraryui_book_actions_menu_item_title).apply {
                this.text = title
            }

            submenu.findViewById<ImageView>(R.id.booklibraryui_book_actions_menu_item_icon).apply {
                this.setImageResource(iconId)
            }

            // Replaces the previous handler, so the action sent tracks the latest isCompleted
            // passed to update().
            submenu.setOnClickListener {
                onDidClickMarkAsRead(action)
            }
        }
    }
}
