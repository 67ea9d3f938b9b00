/*
 * Builds the File objects for the library's JSON caches inside a caller-given directory. Each name
 * starts with the app's package name, so "a.b" gives "a.b.booklibraryui_feed.json". The methods
 * only build paths and do not create or read anything on disk.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import java.io.File

internal object FileProvider {
    
    fun libraryContentFeedFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_feed.json")

    fun ratingsFeedFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_ratings.json")

    fun readBooksListEventsFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_read_books_list_events.json")

    fun readBooksListItemsFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_read_books_list_items.json")

    fun readingListEventsFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_reading_list_events.json")

    fun readingListItemsFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_reading_list_items.json")

    fun readingPositionStateFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_position_sync_state.json")

    fun userRatingsFeedFile(context: Context, dir: File): File =
        File(dir, "${context.packageName}.booklibraryui_user_ratings.json")
}
