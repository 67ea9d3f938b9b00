/*
 * Lists the library filters and maps each one to its drawable and string resources, which selector
 * views use to draw the chosen filter. Both mappings are exhaustive when expressions with no else
 * branch, so adding a constant will not compile until it has an icon and a title.
 */
package fi.selbenix.booklibraryui.controllers

import fi.selbenix.booklibraryui.R

enum class Filter {
    ALL, AUDIOBOOKS, EBOOKS, CURRENTLY_READING, COMPLETED, DOWNLOADED, MUSIC, PLAYLISTS, PODCASTS;

    /**
     * Each filter gets its own icon, and EBOOKS uses the generic "books" drawable. The getter is
     * recomputed on each access and is not stored.
     */
    internal val imageResourceId: Int
        get() = when (this) {
            ALL -> R.drawable.booklibraryui_filter_all
            AUDIOBOOKS -> R.drawable.booklibraryui_filter_audiobooks
            EBOOKS -> R.drawable.booklibraryui_filter_books
            CURRENTLY_READING -> R.drawable.booklibraryui_filter_currently_reading
            COMPLETED -> R.drawable.booklibraryui_filter_completed
            DOWNLOADED -> R.drawable.booklibraryui_filter_downloaded
            MUSIC -> R.drawable.booklibraryui_filter_music
            PLAYLISTS -> R.drawable.booklibraryui_filter_playlists
            PODCASTS -> R.drawable.booklibraryui_filter_podcasts
        }

    internal val titleResourceId: Int
        get() = when (this) {
            ALL -> R.string.booklibraryui_filter_all
            AUDIOBOOKS -> R.string.booklibraryui_filter_audiobooks
            // EBOOKS takes its label from the "epubs" string, unlike its drawable name.
            EBOOKS -> R.string.booklibraryui_filter_epubs
            CURRENTLY_READING -> R.string.booklibraryui_filter_currently_reading
            COMPLETED -> R.string.booklibraryui_filter_completed
            DOWNLOADED -> R.string.booklibraryui_filter_downloaded
            MUSIC -> R.string.booklibraryui_filter_music
            PLAYLISTS -> R.string.booklibraryui_filter_playlists
            PODCASTS -> R.string.booklibraryui_filter_podcasts
        }
}
