/*
 * Holds the nullable text fields shown for a book's details as one value.
 */
package fi.selbenix.booklibraryui.fragments.details

data class DetailStrings(val mainTitle: String?, val subTitle: String?, val description: String?, val review: String?, val articleId: String?)
