/*
 * Acts as a deferred provider for ArticleDatabase: nothing is resolved from Koin until the
 * function is invoked.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.db.ArticleDatabase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectArticleDatabase(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> ArticleDatabase {
    /**
     * Each call resolves again from the root scope with the stored qualifier and parameters; Koin
     * decides whether the same instance comes back.
     */
    override fun invoke(): ArticleDatabase = componentCallbacks.getKoin().scopeRegistry.rootScope.get(ArticleDatabase::class, qualifier, parameters)
}
