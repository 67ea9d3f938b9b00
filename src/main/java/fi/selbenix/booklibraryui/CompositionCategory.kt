/*
 * Category kind that is identified by a composition name.
 */
package fi.selbenix.booklibraryui

data class CompositionCategory(val compositionName: String) : CategoryDescription()
