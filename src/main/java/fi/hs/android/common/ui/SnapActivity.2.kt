package fi.hs.android.common.ui

import android.content.Context
import android.view.View
import com.fenravo.android.extensions.findParent
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun View.getSnapActivity() = context.getSnapActivity()

/**
 * Null when findParent yields no context that is a SnapActivity.
 */
fun Context.getSnapActivity() = findParent { it is SnapActivity } as? SnapActivity
