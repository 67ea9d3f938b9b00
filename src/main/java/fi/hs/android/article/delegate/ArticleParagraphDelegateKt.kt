@file:JvmName("ArticleParagraphDelegateKt")

package fi.hs.android.article.delegate

import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

/**
 * Incremented once per Data construction to seed that instance's hash code.
 */
internal var dataId = 0
