@file:JvmName("ArticleViewFragmentKt")

package fi.hs.android.article

import mu.KotlinLogging

/**
 * File-level logger; KotlinLogging names it from this file's class.
 */
private val logger = KotlinLogging.logger {}
