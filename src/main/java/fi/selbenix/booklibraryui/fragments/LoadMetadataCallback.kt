/*
 * Asks a metadata provider for a book's metadata and handles two answers, a cached one and a
 * remote one. Each answer stores any metadata it gets on the fragment and refreshes the fragment's
 * views. The shared boolean ref records whether the cached answer already ran the first-load
 * callback, so the remote answer skips it in that case. A failed remote fetch shows an offline
 * notice only when the fragment holds no metadata; a successful one hides the notice.
 */
package fi.selbenix.booklibraryui.fragments

import android.view.View
import android.widget.LinearLayout

import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.common.Guid
import fi.selbenix.common.Log

import kotlin.jvm.internal.Ref

internal class LoadMetadataCallback(private val fragment: BookDetailsFragment, private val guid: Guid, private val mediaKind: MediaKind, private val didPostCallback: Ref.BooleanRef, private val firstLoadCallback: (BookMetadata) -> Unit) : (BookMetadataProvider) -> Unit {
    override fun invoke(metadataProvider: BookMetadataProvider) {
        metadataProvider.metadata(
                guid, mediaKind,
                // Cached metadata
                { metadata ->
                    if (metadata != null) {
                        Log.debug { "Got cached metadata: ${metadata.guid}" }
                        fragment.bookMetadata = metadata
                        // The flag is set before the callback runs, so the remote answer knows not
                        // to call it again.
                        didPostCallback.element = true
                        firstLoadCallback.invoke(metadata)
                    } else {
                        Log.debug { "No cached metadata." }
                    }

                    // The views refresh even when nothing was cached.
                    fragment.book?.let { fragment.updateAllViews(libraryEntry = it) }
                },

                // Remote metadata
                { metadata ->
                    val success = if (metadata == null) {
                        Log.debug { "Could not get remote metadata." }

                        // The offline notice appears only when no metadata is held at all, so a
                        // failed refresh over existing metadata stays quiet.
                        if (fragment.bookMetadata == null) {
                            fragment.view?.findViewById<LinearLayout>(R.id.booklibraryuiBookDetailOfflineContainer)?.visibility = View.VISIBLE
                        }

                        false
                    } else {
                        Log.debug { "Got remote metadata: ${metadata.guid}" }

                        fragment.bookMetadata = metadata
                        if (!didPostCallback.element) {
                            firstLoadCallback.invoke(metadata)
                        }

                        fragment.view?.findViewById<LinearLayout>(R.id.booklibraryuiBookDetailOfflineContainer)?.visibility = View.GONE

                        true
                    }

                    // The success flag tells the view update whether the remote fetch worked.
                    fragment.book?.let { fragment.updateAllViews(it, success) }
                })
    }
}
