/*
 * Sealed base for category kinds, which CompositionCategory extends.
 */
package fi.selbenix.booklibraryui

sealed class CategoryDescription
