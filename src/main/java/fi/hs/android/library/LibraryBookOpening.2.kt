package fi.hs.android.library

import fi.selbenix.booklibrary.library.Book

import mu.KotlinLogging

/**
 * Logger visible only within this file.
 */
private val logger = KotlinLogging.logger {}

// A weekly book is recognised by the name of one of its book lists
private fun Book.isWeeklyBook(): Boolean =
    bookListNames.map { it.toLowerCase() }.contains("weeklybook")
