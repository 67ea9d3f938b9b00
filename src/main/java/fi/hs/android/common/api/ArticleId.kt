/*
 * Wraps an article identifier string as an Id type, equal by value.
 */
package fi.hs.android.common.api

data class ArticleId(override val value: String) : Id()
