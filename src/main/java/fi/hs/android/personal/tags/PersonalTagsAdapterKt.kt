@file:JvmName("PersonalTagsAdapterKt")

package fi.hs.android.personal.tags

import mu.KotlinLogging

/**
 * Logger shared by this package; JvmName keeps its Java class name PersonalTagsAdapterKt.
 */
internal val logger = KotlinLogging.logger {}
