/*
 * Acts as a () -> ArticleDatabase supplier that caches nothing, so every invoke goes back to
 * Koin's root scope and returns whatever that definition yields.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.db.ArticleDatabase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArticleDatabaseLookup(private val callbacks: ComponentCallbacks) : () -> ArticleDatabase {
    private val qualifier: Qualifier? = null
    /**
     * No parameters are passed to the definition.
     */
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): ArticleDatabase {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(ArticleDatabase::class, qualifier, parameters)
    }
}
