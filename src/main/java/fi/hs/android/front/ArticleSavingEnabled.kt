/*
 * Supplier that checks, on each invocation, whether the activity has article saving enabled.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.isArticleSavingEnabled

internal class ArticleSavingEnabled(private val activity: FrontActivity) : () -> Boolean {
    override fun invoke() = activity.isArticleSavingEnabled()
}
